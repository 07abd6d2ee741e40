// Stand-in for the Facebook Audience Network SDK (an ad service): no ad is ever filled.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
