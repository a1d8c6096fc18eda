/*
 * Base for sprites with a position and size in game pixels. The shoot rectangle serves as the hit
 * box for taps and as the drawing bounds.
 */
package com.melverio.duck.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;

/* 精灵: 在 480x320 游戏空间里的位置和大小 */
public abstract class AbstractSprite {
	protected float _x;
	protected float _y;
	protected int _width;
	protected int _height;
	/**
	 * One Rect is reused by getRectShoot, so each call overwrites the rectangle an earlier call
	 * returned.
	 */
	private Rect _rectShoot = new Rect();

	/**
	 * now is the current time in ms, as OnDrawThread passes it, not a delta.
	 */
	public abstract void calcFrame(long now);

	public abstract void drawFrame(Canvas canvas);

	public boolean containXY(int x, int y) {
		return getRectShoot().contains(x, y);
	}

	public Rect getRectShoot() {
		_rectShoot.set((int) _x, (int) _y, (int) _x + _width, (int) _y
				+ _height);
		return _rectShoot;
	}
}
