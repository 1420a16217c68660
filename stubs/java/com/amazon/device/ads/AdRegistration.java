// Stand-in for the Amazon Mobile Ads SDK: app registration, which the stand-in does not need.
package com.amazon.device.ads;

public class AdRegistration {
	public static void enableLogging(boolean enable) {}

	public static void setAppKey(String appKey) {}
}
