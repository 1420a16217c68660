// Stand-in for the Amazon Mobile Ads SDK: request options (none are used).
package com.amazon.device.ads;

public class AdTargetingOptions {
}
