// Stand-in for the Smaato SDK: user targeting settings (the stand-in needs none).
package com.smaato.soma;

public class UserSettings {
	public void setLatitude(double latitude) {}

	public void setLongitude(double longitude) {}

	public void setKeywordList(String keywords) {}
}
