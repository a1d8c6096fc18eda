/*
 * Keeps a one-time flag in the default shared preferences and sends a single page view to Google
 * Analytics. The tracker is held in a static field so stopTrack can end the session later; every
 * method is synchronized on the class.
 */
package com.melverio.duck2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class TrackUtil {
	
	private static final String GA_TRACK = "ga_track";
	
	private static final String TRACK_ID = "UA-XXXXXXXX-X";
	
	private static GoogleAnalyticsTracker tracker = null;
	
	public static synchronized boolean isGaTracked(Context context){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns false until setGaTracked has run.
		return prefs.getBoolean(GA_TRACK, false);
	}
	
	public static synchronized void setGaTracked(Context context){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(GA_TRACK, true);
		editor.commit();
	}
	
	/**
	 * Starts a session, records a page view of "/" and dispatches it at once; stopTrack does
	 * nothing if this never ran.
	 */
	public static synchronized void track(Context context){
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(TRACK_ID, context);
		tracker.trackPageView("/");
		tracker.dispatch();
	}
	
	public static synchronized void stopTrack(){
		if (tracker != null){
			tracker.stop();
			tracker = null;
		}
	}
}
