/*
 * Gun recoil levels, each pairing how far the sight jumps per shot with a string resource that
 * getDesc turns into display text.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;

import com.melverio.duck2.R;

public enum Recoil {
	LARGE(20, R.string.desc_gunkick_large),
	MIDIUM(12, R.string.desc_gunkick_midium),
	MIN(6, R.string.desc_gunkick_min),
	NO(0, R.string.desc_gunkick_no);

	/**
	 * Pixels the sight jumps up per shot.
	 */
	private int _value;
	/**
	 * String resource id read by getDesc; it is only resolved when a Resources is supplied.
	 */
	private int _descId;

	private Recoil(int value, int descId) {
		_value = value;
		_descId = descId;
	}

	public int getValue() {
		return _value;
	}

	public String getDesc(Resources res) {
		return res.getString(_descId);
	}
}
