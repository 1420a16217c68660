// Stand-in for the Amazon Mobile Ads SDK: a load error (the stand-in never fails).
package com.amazon.device.ads;

public interface AdError {
	int getCode();
	String getMessage();
}
