/*
 * Keeps the aim point, moves it each frame by a tilt speed scaled to the elapsed time, holds it
 * inside the 480x320 field, and draws the current gun's sight picture centred on it. initGun must
 * run after setGunSight and before the first draw.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.duck2.ResourceManager;

/* 准星: 位置是中心点, 在 480x320 之内 */
public class BullEye {
	private static final int SIZE = 32;
	/**
	 * Tilt speeds are pixels per frame of 50 ms, the pace of OnDrawThread.
	 */
	private static final float FRAME_TIME = 50f;

	private Resources _res;
	private GunSight _gunSight;
	private BitmapDrawable _sight;
	private int _length;
	private float _x = 240;
	private float _y = 160;
	private float _xs;
	private float _ys;
	private long _lastTime; // 0 until the first calcFrame starts the clock

	public BullEye(Resources res) {
		_res = res;
	}

	public int get_length() {
		return _length;
	}

	public void set_length(int length) {
		_length = length;
	}

	public void setGunSight(GunSight gunSight) {
		_gunSight = gunSight;
	}

	public void initGun() {
		_sight = ResourceManager.getDrawable(_res, _gunSight.getSightId());
	}

	public void set_x(int x) {
		_x = x;
	}

	public void set_y(int y) {
		_y = y;
	}

	public int get_y() {
		return (int) _y;
	}

	public int get_centerX() {
		return (int) _x;
	}

	public int get_centerY() {
		return (int) _y;
	}

	public void set_xs(float xs) {
		_xs = xs;
	}

	public void set_ys(float ys) {
		_ys = ys;
	}

	/**
	 * The paused span is added to the clock so the sight does not jump on resume.
	 */
	public void setPauseTime(long span) {
		if (_lastTime != 0) {
			_lastTime += span;
		}
	}

	public void calcFrame(long now) {
		if (_lastTime != 0) {
			// Speeds are per 50 ms frame, so a 100 ms gap counts as 2 frames. With _xs 3 the sight
			// moves 6 px.
			float frames = (now - _lastTime) / FRAME_TIME;
			_x += _xs * frames;
			_y += _ys * frames;
		}
		// On the first call this only starts the clock, and the sight keeps its position.
		_lastTime = now;
		// Also brings back a sight that recoil pushed above the field.
		_x = Math.max(0, Math.min(480, _x));
		_y = Math.max(0, Math.min(320, _y));
	}

	public void drawFrame(Canvas canvas) {
		// A 32x32 square centred on the aim point. Near an edge, half of it can lie outside the
		// field.
		_sight.setBounds((int) _x - SIZE / 2, (int) _y - SIZE / 2, (int) _x
				+ SIZE / 2, (int) _y + SIZE / 2);
		_sight.draw(canvas);
	}
}
