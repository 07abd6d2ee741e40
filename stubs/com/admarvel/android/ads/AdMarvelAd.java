// Stand-in for the AdMarvel SDK (a proprietary ad network no registry serves; PLAN decision 10).
package com.admarvel.android.ads;

public class AdMarvelAd {
}
