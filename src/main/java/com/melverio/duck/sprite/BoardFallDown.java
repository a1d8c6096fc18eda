/*
 * Plays the falling-board animation on a view, followed by a shake. Each animation is paired with
 * a runnable, and the wood-board sound goes with the fall.
 */
package com.melverio.duck.sprite;

import android.app.Activity;
import android.view.View;

import com.melverio.duck2.R;
import com.melverio.duck2.SoundManager;
import com.melverio.util.AnimationSeries;

/* 木板落下, 落地时有声音, 然后摇晃 */
public class BoardFallDown {

	public static void startAnimation(Activity activity,
			final SoundManager soundManager, View view) {
		Runnable onLanded = new Runnable() {

			@Override
			public void run() {
				soundManager
						.playSoundEffect(SoundManager.Type.WoodBoardFallDown);
			}
		};
		// The two arrays run in parallel: onLanded goes with falldown and null with shake.
		new AnimationSeries(activity, view, new int[] { R.anim.falldown,
				R.anim.shake }, new Runnable[] { onLanded, null }).start();
	}
}
