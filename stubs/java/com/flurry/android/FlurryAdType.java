// Stand-in for the Flurry SDK: ad types.
package com.flurry.android;

public enum FlurryAdType { WEB_BANNER }
