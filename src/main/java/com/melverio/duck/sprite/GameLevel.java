/*
 * Holds the current level and sub-level for the game to write and read. No range is enforced here.
 */
package com.melverio.duck.sprite;

/* 级别: 大级别与小级别 (1..10) */
public class GameLevel {
	private int _level;
	private int _minlevel;

	public int getLevel() {
		return _level;
	}

	public void setLevel(int level) {
		_level = level;
	}

	public int getMinlevel() {
		return _minlevel;
	}

	public void setMinlevel(int minlevel) {
		_minlevel = minlevel;
	}
}
