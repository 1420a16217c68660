// Stand-in for the AdMarvel SDK: the interstitial's activity (the stand-in starts none).
package com.admarvel.android.ads;

public class AdMarvelActivity {
}
