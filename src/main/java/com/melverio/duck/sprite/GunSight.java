/*
 * Three sight sizes, each with a hit tolerance, a description string and the sight picture that
 * BullEye draws.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;

import com.melverio.duck2.R;

public enum GunSight {
	SMALL(4, R.string.desc_gunsight_small, R.drawable.gunsight_min),
	MEDIUM(8, R.string.desc_gunsight_medium, R.drawable.gunsight_medium),
	LARGE(12, R.string.desc_gunsight_large, R.drawable.gunsight_large);

	/**
	 * How far from a duck's edge the sight's centre still hits, in pixels.
	 */
	private int _collisionSize;
	private int _descId;
	private int _sightId;

	private GunSight(int collisionSize, int descId, int sightId) {
		_collisionSize = collisionSize;
		_descId = descId;
		_sightId = sightId;
	}

	public int getCollisionSize() {
		return _collisionSize;
	}

	/**
	 * The string is looked up on each call, so it follows whatever resources are passed in, such
	 * as those of the current locale.
	 */
	public String getDesc(Resources res) {
		return res.getString(_descId);
	}

	public int getSightId() {
		return _sightId;
	}
}
