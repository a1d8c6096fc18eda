/*
 * Plays animation resources on one view in sequence. A shared listener chains them: each end runs
 * the matching callback, advances the shared index and loads the next resource until none remain.
 */
package com.melverio.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationSeries {
	private Activity _activity;
	private View _view;
	private int[] _animResources;
	private int _index;
	/**
	 * Indexed in step with the resources, so when non-null it needs at least as many entries as
	 * there are resources; null entries are skipped.
	 */
	private Runnable[] _onAnimationCompletes;

	public AnimationSeries(Activity activity, View view,
			int[] animResources,
			Runnable[] onAnimationCompletes) {
		_activity = activity;
		_view = view;
		_animResources = animResources;
		_onAnimationCompletes = onAnimationCompletes;
	}

	/**
	 * Resumes from the current index, which only ever increases, so each resource plays at most
	 * once per instance. Once all have played it does nothing.
	 */
	public void start() {
		if (_index < _animResources.length)
			playAnimation(_index);
	}

	private void playAnimation(int index) {
		Animation anim = AnimationUtils.loadAnimation(_activity,
				_animResources[index]);
		_view.startAnimation(anim);
		anim.setAnimationListener(_animListener);
	}

	Animation.AnimationListener _animListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// With three resources, the ends at index 0 and 1 start the next one, while the end at
		// index 2 leaves the index at 3 and stops.
		public void onAnimationEnd(Animation animation) {
			if (_onAnimationCompletes != null
					&& _onAnimationCompletes[_index] != null) {
				_onAnimationCompletes[_index].run();
			}
			_index++;
			if (_index < _animResources.length) {
				playAnimation(_index);
			}

		}
	};
}
