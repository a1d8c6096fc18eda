/*
 * Gives every caller one ScoreClientManager. It is built on the application context, so a first
 * call from an activity does not keep that activity.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;

public class ScoreClientManagerSingleton {

	private static ScoreClientManager _instance;

	/**
	 * Creates the manager with the first Context passed in; later calls return the same one.
	 */
	public static synchronized ScoreClientManager init(Context context) {
		if (_instance == null) {
			_instance = new ScoreClientManager(context.getApplicationContext());
		}
		return _instance;
	}
}
