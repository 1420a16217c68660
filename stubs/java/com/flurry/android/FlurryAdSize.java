// Stand-in for the Flurry SDK: ad sizes.
package com.flurry.android;

public enum FlurryAdSize { BANNER_TOP, FULLSCREEN }
