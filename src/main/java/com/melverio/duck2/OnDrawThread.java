package com.melverio.duck2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

/**
 *  The game's main loop.
 */
public class OnDrawThread extends Thread {

	private GameControl _game;
	private SurfaceHolder _holder;

	private long _lastUpdateTime;

	private int _actualWidth;
	private int _actualHeight;

	public OnDrawThread(SurfaceHolder holder, GameControl game,
			int actualWidth, int actualHeight) {
		_game = game;
		_holder = holder;
		_actualHeight = actualHeight;
		_actualWidth = actualWidth;
	}

	@Override
	public void run() {

		try {
			// Leaves only through InterruptedException, from sleep when interrupted or when the
			// canvas can't be locked.
			while (true) {
				sleepFixedTime();

				// Game state advances only while the game is running; the screen is drawn every pass
				// regardless.
				if (_game.getGmode() == GameControl.STATE_RUNNING) {
					_game.calcFrame(_lastUpdateTime);
				}

				Canvas c = null;
				try {
					c = _holder.lockCanvas(null);
					// A null canvas means the surface is gone, so the loop ends.
					if (c == null) {
						throw new InterruptedException("canvas is null");
					}
					synchronized (_holder) {
						drawScreen(c);
					}

				} finally {

					// Unlock only what was locked; posting a null canvas would fail.
					if (c != null) {
						_holder.unlockCanvasAndPost(c);
					}
				}
			}
		} catch (InterruptedException e) {
		}
	}

	private void sleepFixedTime() throws InterruptedException {
		long now = System.currentTimeMillis();

		// Paces frames to about 50 ms. If the last update was 20 ms ago it sleeps 30; a slower
		// frame skips sleeping. The first pass never sleeps, as the time starts at 0.
		if (now - _lastUpdateTime < 50) {
			Thread.sleep(50 - (now - _lastUpdateTime));
			_lastUpdateTime = System.currentTimeMillis();
		} else {
			_lastUpdateTime = now;
		}

	}

	private void drawScreen(Canvas c) {
		// Layout is 480x320, scaled by the smaller factor to keep its aspect, shifted along the
		// other axis. For 800x480: scale 1.5, offsetX 80 pixels, translate 40 / 1.5 scaled units,
		// which are 40 pixels.
		float scaleX = _actualWidth / 480.0f;
		float scaleY = _actualHeight / 320.0f;

		if (scaleX > scaleY) {
			c.scale(scaleY, scaleY);
			float offsetX = 480.0f * (scaleX - scaleY);
			c.translate(offsetX / 2 / scaleY, 0);
		} else if (scaleX == scaleY) {
			c.scale(scaleX, scaleY);
		} else {
			c.scale(scaleX, scaleX);
			float offsetY = 320.0f * (scaleY - scaleX);
			c.translate(0, offsetY / 2 / scaleX);
		}

		// Black fill clears the previous frame and the margins before the game draws.
		c.drawColor(Color.BLACK);

		_game.drawFrame(c);

	}
}
