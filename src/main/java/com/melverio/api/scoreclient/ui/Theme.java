/*
 * An immutable pair of colour ints that HighScoresHelper applies to the input-name dialog's title
 * and its text field.
 */
package com.melverio.api.scoreclient.ui;

/**
 * Colours of the score client's dialog.
 */
public class Theme {

	private int _titleColor;

	private int _textColor;

	public Theme(int titleColor, int textColor) {
		_titleColor = titleColor;
		_textColor = textColor;
	}

	public int getTitleColor() {
		return _titleColor;
	}

	public int getTextColor() {
		return _textColor;
	}
}
