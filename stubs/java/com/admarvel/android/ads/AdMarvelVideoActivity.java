// Stand-in for the AdMarvel SDK: the video interstitial's activity (the stand-in starts none).
package com.admarvel.android.ads;

public class AdMarvelVideoActivity {
}
