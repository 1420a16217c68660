// Stand-in for the AppLovin SDK: ad sizes.
package com.applovin.sdk;

public enum AppLovinAdSize { BANNER, INTERSTITIAL }
