/*
 * The three difficulties. Constants.MODE lists them in mode-number order.
 */
package com.melverio.duck.sprite;

public enum GameMode {
	EASY, MIDDLE, HARD
}
