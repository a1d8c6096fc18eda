/*
 * Lets callers fill a GoogleAdView without knowing how ads are loaded.
 */
package com.melverio;

import android.app.Activity;

import com.google.ads.GoogleAdView;

/**
 * Shows an ad in the given view; top tells which way it expands.
 */
public interface Ad {
	void show(Activity activity, GoogleAdView ad, boolean top);
}
