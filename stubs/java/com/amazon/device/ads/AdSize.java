// Stand-in for the Amazon Mobile Ads SDK: banner sizes.
package com.amazon.device.ads;

public enum AdSize { SIZE_320x50, SIZE_728x90 }
