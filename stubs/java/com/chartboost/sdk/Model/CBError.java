// Stand-in for the Chartboost SDK: error kinds (the stand-in never fails).
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {}

	public enum CBClickError {}
}
