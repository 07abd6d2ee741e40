// Stand-in for the AdMarvel SDK (a proprietary ad network no registry serves).
package com.admarvel.android.ads;

public class AdMarvelAd {
}
