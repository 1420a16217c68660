// Stand-in for the Amazon Mobile Ads SDK: an ad that a listener hears about.
package com.amazon.device.ads;

public interface Ad {
}
