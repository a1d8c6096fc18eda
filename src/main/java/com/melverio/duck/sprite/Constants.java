/*
 * Fixed game data, the mode order and the gun table, which other classes read by index.
 */
package com.melverio.duck.sprite;

import com.melverio.duck2.R;

/**
 * Gun arguments in order: bullets, price, sight, recoil and reload, then the in-game, normal,
 * highlighted and locked pictures. Down the list bullets and price rise while the reload values
 * fall from 1500 to 0.
 */
public class Constants {
	/**
	 * Index is the game mode number 0..2.
	 */
	public static final GameMode[] MODE = { GameMode.EASY, GameMode.MIDDLE,
			GameMode.HARD };

	/**
	 * Cheapest first; gun 0 is free and every player has it.
	 */
	public static final Gun[] GUNS = {
			new Gun(6, 0, GunSight.SMALL, Recoil.LARGE, new Reload(1500),
					R.drawable.gun1_game, R.drawable.gun1_normal,
					R.drawable.gun1_highlight, R.drawable.gun1_locked),
			new Gun(8, 5000, GunSight.MEDIUM, Recoil.MIDIUM, new Reload(1200),
					R.drawable.gun2_game, R.drawable.gun2_normal,
					R.drawable.gun2_highlight, R.drawable.gun2_locked),
			new Gun(10, 15000, GunSight.MEDIUM, Recoil.MIN, new Reload(1000),
					R.drawable.gun3_game, R.drawable.gun3_normal,
					R.drawable.gun3_highlight, R.drawable.gun3_locked),
			new Gun(15, 30000, GunSight.LARGE, Recoil.MIN, new Reload(800),
					R.drawable.gun4_game, R.drawable.gun4_normal,
					R.drawable.gun4_highlight, R.drawable.gun4_locked),
			new Gun(20, 60000, GunSight.LARGE, Recoil.NO, new Reload(0),
					R.drawable.gun5_game, R.drawable.gun5_normal,
					R.drawable.gun5_highlight, R.drawable.gun5_locked) };
}
