/*
 * Mutable holder that RecommendUtil fills from JSON and RecommendPrefs stores and reads back field
 * by field.
 */
package com.melverio.recommend;

/**
 * One recommended game: its title, text, store link and icon path on the recommendation server.
 */
public class RecommendData {
	public String title;
	public String desc;
	public String link;
	public String iconUrl;
}
