/*
 * Draws the magazine kept in BallInfo as a row of bullet icons, one for each bullet of the
 * maximum. setBallInfo must run before the first draw.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.duck2.R;
import com.melverio.duck2.ResourceManager;

/* 子弹: 左下角, 剩下的在前, 打掉的在后 */
public class Ball {
	private Resources _res;
	private BallInfo _ballInfo;

	public Ball(Resources res) {
		_res = res;
	}

	public BallInfo getBallInfo() {
		return _ballInfo;
	}

	public void setBallInfo(BallInfo ballInfo) {
		_ballInfo = ballInfo;
	}

	public void calcFrame(long now) {
	}

	public void drawFrame(Canvas canvas) {
		// Slots are 8 px apart from x 4. With a maximum of 6 and 4 left, bullets fill x 4..36 and
		// two empty icons follow at 36..52.
		for (int i = 0; i < _ballInfo.getMaxCount(); i++) {
			BitmapDrawable d = ResourceManager.getDrawable(_res,
					i < _ballInfo.getCurrentCount() ? R.drawable.bullet
							: R.drawable.unbullet);
			d.setBounds(4 + i * 8, 300, 12 + i * 8, 316);
			d.draw(canvas);
		}
	}
}
