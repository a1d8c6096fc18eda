/*
 * Stand-in for the ad service's view (com.google.ads.GoogleAdView), which can't be had here.
 * It fetches no ads: it keeps the spec and the refresh period it is handed, so the game's code runs.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GoogleAdView extends View {

	private AdSenseSpec _adSenseSpec;
	private int _autoRefreshSeconds;

	public GoogleAdView(Context context) {
		super(context);
	}

	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoRefreshSeconds(int seconds) {
		_autoRefreshSeconds = seconds;
	}

	public int getAutoRefreshSeconds() {
		return _autoRefreshSeconds;
	}

	public void showAds(AdSenseSpec adSenseSpec) {
		_adSenseSpec = adSenseSpec;
	}

	public AdSenseSpec getAdSenseSpec() {
		return _adSenseSpec;
	}
}
