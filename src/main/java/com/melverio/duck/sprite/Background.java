/*
 * Draws the background image stretched over the whole 480x320 game space. It has no state that
 * changes from frame to frame.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.duck2.R;
import com.melverio.duck2.ResourceManager;

public class Background {
	private BitmapDrawable _bg;

	public Background(Resources res) {
		_bg = ResourceManager.getDrawable(res, R.drawable.background);
	}

	public void calcFrame(long now) {
	}

	public void drawFrame(Canvas canvas) {
		_bg.setBounds(0, 0, 480, 320);
		_bg.draw(canvas);
	}
}
