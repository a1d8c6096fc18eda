/*
 * Holds the score client's settings for the whole app. Mode titles and theme live only in this
 * object and are lost with the process. List size and player name are read from and written to the
 * config SharedPreferences file on every call, so each read sees the last commit.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.api.scoreclient.Constants;

/**
 * The score client's settings: mode titles and theme in memory, the local list size and the
 * player's name in the config preferences.
 */
public class ScoreClientManager {

	private Context _context;

	private String[] _modes;

	private Theme _theme;

	/**
	 * Package-private, so other code gets the shared instance through ScoreClientManagerSingleton.
	 */
	ScoreClientManager(Context context) {
		_context = context;
	}

	/**
	 * The preferences are fetched on each call rather than kept in a field, using the one file
	 * name and private mode every time.
	 */
	private SharedPreferences getConfig() {
		return _context.getSharedPreferences(Constants.CONFIG_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The index is the mode number.
	 */
	public void setModes(String[] modes) {
		_modes = modes;
	}

	public String[] getModes() {
		return _modes;
	}

	public void setLocalScoreListSize(int size) {
		// commit writes synchronously, so the new size is on disk before this returns.
		getConfig().edit().putInt(Constants.CONFIG_LOCAL_SCORE_LIST_SIZE, size).commit();
	}

	public int getLocalScoreListSize() {
		return getConfig().getInt(Constants.CONFIG_LOCAL_SCORE_LIST_SIZE,
				Constants.DEFAULT_LOCAL_SCORE_LIST_SIZE);
	}

	public void setTheme(Theme theme) {
		_theme = theme;
	}

	public Theme getTheme() {
		return _theme;
	}

	/**
	 * Null while the player has no stored name.
	 */
	public String getLocalUserName() {
		// The null default is what HighScoresHelper and UsernameEdit test to tell whether a name
		// was ever stored.
		return getConfig().getString(Constants.CONFIG_LOCAL_USER_NAME, null);
	}

	public void setLocalUserName(String name) {
		getConfig().edit().putString(Constants.CONFIG_LOCAL_USER_NAME, name).commit();
	}
}
