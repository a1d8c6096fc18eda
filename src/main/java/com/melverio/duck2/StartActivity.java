/*
 * Drives the start screen, where the player picks a difficulty mode (0, 1 or 2) and a gun, then
 * launches play. The mode buttons share one listener that stores the mode, reloads that mode's
 * unlock state and last gun, and redraws the highlights. The start button checks the saved life
 * count: with none it launches at once; otherwise a dialog offers a new game, loading the saved
 * mode and gun, or cancelling. Each launch goes through startGame, which opens the help screen
 * until help has been shown, passing the mode and gun as extras, and then closes this screen.
 */
package com.melverio.duck2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.duck.sprite.BoardFallDown;

public class StartActivity extends GunChoiceActivity {

	private View startButton;
	private ImageView easyButton;
	private ImageView normalButton;
	private ImageView hardButton;

	private RelativeLayout board;

	/**
	 * Maps the three mode buttons to modes 0, 1 and 2; any other id leaves Game_Mode unchanged but
	 * still reloads the state below.
	 */
	protected View.OnClickListener choiceMode = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			switch (id) {
			case R.id.model1:
				Game_Mode = 0;
				break;
			case R.id.model2:
				Game_Mode = 1;
				break;
			case R.id.model3:
				Game_Mode = 2;
				break;
			}
			// The unlock state and the gun are refreshed for the new mode before initButtonState,
			// so the redraw matches the selection; for example, tapping model2 sets mode 1 and
			// picks last_middle_gun.
			unlockGun = AndroidsPrefs.getUnLock(Game_Mode, StartActivity.this);
			gun_level = getLastGun(Game_Mode);
			initButtonState();
			_soundManager.playSoundEffect(SoundManager.Type.ReloadShort);
		}
	};

	/**
	 * Mode 0 maps to the easy gun and 1 to the middle gun. Any other value falls through to the
	 * hard gun.
	 */
	private int getLastGun(int game_Mode) {
		return game_Mode == 0 ? last_easy_gun : (game_Mode == 1 ? last_middle_gun
				: last_hard_gun);
	}

	/**
	 * A saved life count of zero or less means there is no game to resume, so play starts without
	 * asking.
	 */
	private View.OnClickListener start = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			_soundManager.playSoundEffect(SoundManager.Type.ReloadShort);

			int life = AndroidsPrefs.getLife(StartActivity.this);
			if (life <= 0) {
				startGame();
			} else {
				new AlertDialog.Builder(StartActivity.this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.dialog_message)
						.setPositiveButton(R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// OK calls initStore and then starts with the mode and gun
										// currently chosen on screen.
										AndroidsPrefs
												.initStore(StartActivity.this);
										startGame();
									}
								})
						.setNeutralButton(R.string.dialog_load,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Load replaces the on-screen choices with the saved gun
										// and mode; parseInt throws NumberFormatException if the
										// stored mode is not a decimal integer string.
										gun_level = AndroidsPrefs
												.getUseGun(StartActivity.this);
										Game_Mode = Integer
												.parseInt(AndroidsPrefs
														.getGameMode(StartActivity.this));
										startGame();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		}
	};

	/**
	 * Both targets get the same extras, with forward_to_game set to true; finish removes the start
	 * screen so Back does not return to it.
	 */
	private void startGame() {
		Intent _intent = null;
		if (AndroidsPrefs.isHelpShowed(this)) {
			_intent = new Intent(this, GameActivity.class);
		} else {
			_intent = new Intent(this, HelpActivity.class);
		}
		_intent.putExtra("forward_to_game", true);
		_intent.putExtra("game_mode", Game_Mode);
		_intent.putExtra("gun", gun_level);
		startActivity(_intent);
		finish();
	}

	public int getLast_easy_gun() {
		return last_easy_gun;
	}

	public void setLast_easy_gun(int last_easy_gun) {
		this.last_easy_gun = last_easy_gun;
	}

	public int getLast_middle_gun() {
		return last_middle_gun;
	}

	public void setLast_middle_gun(int last_middle_gun) {
		this.last_middle_gun = last_middle_gun;
	}

	public int getLast_hard_gun() {
		return last_hard_gun;
	}

	public void setLast_hard_gun(int last_hard_gun) {
		this.last_hard_gun = last_hard_gun;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CustomizeFontMgr.init(this, "antelope.ttf");

		// Must run before setContentView, because Android rejects requestWindowFeature once
		// content has been added.
		UIHelper.initGameStyle(this);

		setContentView(R.layout.start);
		// Views have to be looked up and listeners attached before anything below touches the
		// buttons or text fields.
		initViews();

		// Without these extras the screen opens in mode 0 with gun 0.
		Game_Mode = getIntent().getIntExtra("game_mode", 0);
		gun_level = getIntent().getIntExtra("gun", 0);
		setText(gun_level);
		unlockGun = AndroidsPrefs.getUnLock(Game_Mode, StartActivity.this);
		initButtonState();
		BoardFallDown.startAnimation(this, _soundManager, board);

		CustomizeFontMgr.setFont(this);

		AdController.initAdArea(this, true);
	}

	private void initViews() {
		// Both stubs are inflated before the lookups below so that views from their layouts can be
		// found.
		ViewStub gunChooser = (ViewStub) findViewById(R.id.stub_gun_chooser);
		gunChooser.inflate();

		ViewStub difficultyChooser = (ViewStub) findViewById(R.id.stub_difficulty_chooser);
		difficultyChooser.inflate();

		board = (RelativeLayout) findViewById(R.id.game_toper);
		startButton = findViewById(R.id.start);
		easyButton = (ImageView) findViewById(R.id.model1);
		normalButton = (ImageView) findViewById(R.id.model2);
		hardButton = (ImageView) findViewById(R.id.model3);
		bulletsText = (TextView) findViewById(R.id.TextView03);
		sightText = (TextView) findViewById(R.id.TextView04);
		recoilText = (TextView) findViewById(R.id.TextView06);
		reloadText = (TextView) findViewById(R.id.TextView07);

		initAllGunViews();

		easyButton.setOnClickListener(choiceMode);
		normalButton.setOnClickListener(choiceMode);
		hardButton.setOnClickListener(choiceMode);
		startButton.setOnClickListener(start);
	}

	@Override
	protected void initButtonState() {
		super.initButtonState();
		easyButton.setImageResource(R.drawable.easy_normal);
		normalButton.setImageResource(R.drawable.normal_normal);
		hardButton.setImageResource(R.drawable.hard_normal);
		switch (Game_Mode) {
		case 0:
			easyButton.setImageResource(R.drawable.easy_highlight);
			break;
		case 1:
			normalButton.setImageResource(R.drawable.normal_highlight);
			break;
		case 2:
			hardButton.setImageResource(R.drawable.hard_highlight);
			break;
		}
	}

}
