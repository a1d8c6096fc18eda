/*
 * Shows a full-screen help image that closes on a tap or on Back. When launched with
 * forward_to_game, closing it starts GameActivity with the mode and gun received.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The game's help page. Only show once.
 */
public class HelpActivity extends Activity {

	private boolean _needForward;
	private int _gameMode;
	private int _gunLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The help is marked as shown at creation, so it counts as seen even if the user leaves at
		// once.
		AndroidsPrefs.markHelpShowed(this);

		Intent intent = getIntent();
		_needForward = intent.getBooleanExtra("forward_to_game", false);
		// Both the mode and the gun default to 0 when the extras are absent.
		_gameMode = intent.getIntExtra("game_mode", 0);
		_gunLevel = intent.getIntExtra("gun", 0);

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.help_screen);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endActivity();
			}
		});

		setContentView(imageView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as a tap. Returning true consumes the key, so the default finish is
		// skipped and endActivity can forward first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			endActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void endActivity() {
		if (_needForward) {
			Intent gameActivity = new Intent(this, GameActivity.class);
			gameActivity.putExtra("game_mode", _gameMode);
			gameActivity.putExtra("gun", _gunLevel);
			startActivity(gameActivity);
		}
		finish();
	}
}
