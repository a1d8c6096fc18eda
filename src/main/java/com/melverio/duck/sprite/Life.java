/*
 * Draws one life icon for each remaining life, in a row. set_num sets how many are drawn.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.duck2.R;
import com.melverio.duck2.ResourceManager;

/* 生命: 左上角, 钱数下面, 每条命一颗 */
public class Life {
	private Resources _res;
	private int _num;

	public Life(Resources res) {
		_res = res;
	}

	public void set_num(int num) {
		_num = num;
	}

	public void calcFrame(long now) {
	}

	public void drawFrame(Canvas canvas) {
		BitmapDrawable d = ResourceManager.getDrawable(_res, R.drawable.life);
		for (int i = 0; i < _num; i++) {
			// Icons are 16 px wide, spaced 18 px from x 4, at y 28..44. Three lives fill x 4..56.
			d.setBounds(4 + i * 18, 28, 20 + i * 18, 44);
			d.draw(canvas);
		}
	}
}
