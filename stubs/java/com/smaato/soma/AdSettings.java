// Stand-in for the Smaato SDK: ad request settings (the stand-in needs none).
package com.smaato.soma;

public class AdSettings {
	public void setPublisherId(long publisherId) {}

	public void setAdspaceId(long adspaceId) {}

	public void setAdType(AdType adType) {}

	public void setAdDimension(AdDimension adDimension) {}
}
