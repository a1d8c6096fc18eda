/*
 * Stand-in for the analytics service's tracker
 * (com.google.android.apps.analytics.GoogleAnalyticsTracker), which can't be had here. It sends
 * nothing: tracked page views wait until dispatch, which moves them to the dispatched list.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String _accountId;
	private final List<String> _pending = new ArrayList<String>();
	private final List<String> _dispatched = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
		_accountId = accountId;
	}

	public void trackPageView(String page) {
		if (_accountId != null) {
			_pending.add(page);
		}
	}

	public boolean dispatch() {
		_dispatched.addAll(_pending);
		_pending.clear();
		return true;
	}

	public void stop() {
		_accountId = null;
	}

	public List<String> getDispatchedPageViews() {
		return _dispatched;
	}
}
