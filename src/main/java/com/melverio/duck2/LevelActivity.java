/*
 * The screen between levels. It unlocks the guns the carried score can buy, adds the win bonus to
 * lives, and shows the gun chooser and the score. The Next button passes the level, lives, score,
 * mode and chosen gun to GameActivity. The mode, gun and chooser fields are inherited from
 * GunChoiceActivity, whose onCreate sets _soundManager.
 */
package com.melverio.duck2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.duck.sprite.BoardFallDown;
import com.melverio.duck.sprite.Constants;

/**
 *  The activity to choose level and gun.
 */
public class LevelActivity extends GunChoiceActivity {
	
	private View nextButton;

	private int money;

	private int game_level;

	private int life;

	private RelativeLayout board;

	private TextView winlife, score;

	private int _win;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomizeFontMgr.init(this, "antelope.ttf");

		UIHelper.initGameStyle(this);

		setContentView(R.layout.nextlevel);

		game_level = getIntent().getIntExtra("level", 1);
		// A missing life extra falls back to the stored life count. A missing score extra falls
		// back to the stored money.
		life = getIntent().getIntExtra("life", AndroidsPrefs.getLife(this));

		money = getIntent().getIntExtra("momey",
				AndroidsPrefs.getMoneyCount(this, 0));
		_win = getIntent().getIntExtra("win", 0);
		Game_Mode = getIntent().getIntExtra("game_mode",
				Integer.parseInt(AndroidsPrefs.getGameMode(this)));
		gun_level = getIntent().getIntExtra("gun", 0);

		int unlock = AndroidsPrefs.getUnLock(Game_Mode, this);
		// unlock gun, when money >= gun.money;
		if (unlock < Constants.GUNS.length - 1) {
			for (int i = 0; i < Constants.GUNS.length; i++) {
				if (Constants.GUNS[i].getCostMoney() <= money && i > unlock) {
					AndroidsPrefs.setUnLock(Game_Mode, this, i);
					gun_level = i;
				}
			}
		}

		// The win bonus is added, then lives are capped at 5. For example, 4 lives with a win of 2
		// gives 6, stored as 5.
		life += _win;
		if (life > 5)
			life = 5;

		// Must precede startAnimation and setText, because initBtns assigns board and the text
		// views.
		initBtns();

		BoardFallDown.startAnimation(this, _soundManager, board);

		setText(gun_level);
		// This is re-read after the loop, so it includes guns unlocked just now. It must be set
		// before initButtonState, which skips views above it.
		unlockGun = AndroidsPrefs.getUnLock(Game_Mode, this);
		initButtonState();
		score.setText("SCORE " + money);

		CustomizeFontMgr.setFont(this);

		// Load the ad
		AdController.initAdArea(this, true);
	}

	private void initBtns() {
		ViewStub stub =(ViewStub) findViewById(R.id.stub_gun_chooser);
		stub.inflate();
		stub =(ViewStub) findViewById(R.id.nextlevel);
		stub.inflate();

		initAllGunViews();

		nextButton = findViewById(R.id.next);

		board = (RelativeLayout) findViewById(R.id.game_toper);
		bulletsText = (TextView) findViewById(R.id.TextView03);
		sightText = (TextView) findViewById(R.id.TextView04);
		recoilText = (TextView) findViewById(R.id.TextView06);
		reloadText = (TextView) findViewById(R.id.TextView07);

		score = (TextView) findViewById(R.id.sorce);

		winlife = (TextView) findViewById(R.id.winlife);

		// The win-life label is hidden when there is no positive win bonus.
		if (_win <= 0) {
			winlife.setVisibility(View.GONE);
		}

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent game = new Intent(LevelActivity.this,
						GameActivity.class);
				game.putExtra("gun", gun_level);
				game.putExtra("game_mode", Game_Mode);
				game.putExtra("life", life);
				// The score goes out under the same "momey" key it was read from, so the next
				// screen reads it back.
				game.putExtra("momey", money);
				game.putExtra("level", game_level);
				startActivity(game);
				LevelActivity.this.finish();
			}
		});

	}

}
