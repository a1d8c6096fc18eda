/*
 * Holds a gun's reload time and turns it into display text, choosing the instant-reload string for
 * zero and a seconds count for any other value.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;

import com.melverio.duck2.R;

public class Reload {
	/**
	 * Reload time in milliseconds; 0 is instant.
	 */
	private int _value;

	public Reload(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	/**
	 * The time is shown in seconds, e.g. 1500 gives "1.5".
	 */
	public String getDesc(Resources res) {
		if (_value == 0) {
			return res.getString(R.string.desc_reload_time_instant);
		}
		return res.getString(R.string.desc_reload_time,
				String.valueOf(_value / 1000f));
	}
}
