/*
 * Enum of the two store publishers, each giving a "more" page and a prompt page under one shared
 * base URL, plus a store link prefix, with CURRENT picking the active one.
 */
package com.melverio.api.promptclient;

public enum PublisherType {
	Google("more.php", "prompt.php", "https://market.android.com/details?id="), Amazon("more-amazon.php", "prompt-amazon.php", "http://www.amazon.com/gp/mas/dl/android?p=");
	/**
	 * Not final, so callers can switch the active publisher at runtime.
	 */
	public static PublisherType CURRENT = Google;
	public final static String BASE_URL = "http://moreapps.example/games/";
	private String _morePage;
	private String _promptPage;
	private String _sharePrefix;
	private PublisherType(String morePage, String promptPage, String sharePrefix) {
		_morePage = morePage;
		_promptPage = promptPage;
		_sharePrefix = sharePrefix;
	}
	public String getMoreUrl(){
		// For Amazon this yields BASE_URL followed by "more-amazon.php".
		return BASE_URL + _morePage;
	}
	public String getPromptUrl(){
		return BASE_URL + _promptPage;
	}
	public String getSharePrefix(){
		// Unlike the page URLs, this skips BASE_URL, and each prefix ends in an open query
		// parameter.
		return _sharePrefix;
	}
}
