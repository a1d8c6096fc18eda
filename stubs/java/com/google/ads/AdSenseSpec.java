/*
 * Stand-in for the ad service's request spec (com.google.ads.AdSenseSpec), which can't be had
 * here. It only holds what the game sets.
 */
package com.google.ads;

public class AdSenseSpec {

	public enum AdType {
		TEXT_IMAGE
	}

	public enum ExpandDirection {
		TOP, BOTTOM
	}

	private String _clientId;
	private String _companyName;
	private String _appName;
	private String _keywords;
	private AdType _adType;
	private String _channel;
	private ExpandDirection _expandDirection;
	private boolean _adTestEnabled;

	public AdSenseSpec(String clientId) {
		_clientId = clientId;
	}

	public AdSenseSpec setCompanyName(String companyName) {
		_companyName = companyName;
		return this;
	}

	public AdSenseSpec setAppName(String appName) {
		_appName = appName;
		return this;
	}

	public AdSenseSpec setKeywords(String keywords) {
		_keywords = keywords;
		return this;
	}

	public AdSenseSpec setAdType(AdType adType) {
		_adType = adType;
		return this;
	}

	public AdSenseSpec setChannel(String channel) {
		_channel = channel;
		return this;
	}

	public AdSenseSpec setExpandDirection(ExpandDirection expandDirection) {
		_expandDirection = expandDirection;
		return this;
	}

	public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
		_adTestEnabled = adTestEnabled;
		return this;
	}

	public String getClientId() {
		return _clientId;
	}

	public String getCompanyName() {
		return _companyName;
	}

	public String getKeywords() {
		return _keywords;
	}

	public ExpandDirection getExpandDirection() {
		return _expandDirection;
	}
}
