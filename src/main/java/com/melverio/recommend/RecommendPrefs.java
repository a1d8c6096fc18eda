/*
 * Stores one RecommendData in the private "recommend" preferences, one string key per field, so
 * RecommendUtil can tell a new recommendation from the one already opened. save and retrieve use
 * the same four keys and must stay in step.
 */
package com.melverio.recommend;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last fetched recommendation.
 */
public class RecommendPrefs {

	private static final String PREFS_NAME = "recommend";
	private static final String TITLE = "title";
	private static final String DESC = "desc";
	private static final String LINK = "link";
	private static final String ICON = "icon";

	/**
	 * Keys that were never saved read as empty strings, so before any save this returns a record
	 * with every field empty rather than null.
	 */
	public static RecommendData retrieve(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		RecommendData data = new RecommendData();
		data.title = prefs.getString(TITLE, "");
		data.desc = prefs.getString(DESC, "");
		data.link = prefs.getString(LINK, "");
		data.iconUrl = prefs.getString(ICON, "");
		return data;
	}

	/**
	 * commit writes synchronously on the calling thread, so the record is on disk before
	 * RecommendUtil starts the activity on the next line.
	 */
	public static void save(Context context, RecommendData data) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(TITLE, data.title).putString(DESC, data.desc)
				.putString(LINK, data.link).putString(ICON, data.iconUrl).commit();
	}
}
