/*
 * Ends a run: it reads the run's score, gun and mode from the launching intent, unlocks every gun
 * that score can pay for, and raises the stored best score when the run beats it. It then inflates
 * the result panel, shows the best and current scores, and starts the board animation, the ad area
 * and the share prompt. The three buttons all go through onClick. One submits the score and gets
 * the result back through OnSubmit. One restarts the game through StartActivity. One shares the
 * score.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.duck.sprite.BoardFallDown;
import com.melverio.duck.sprite.Constants;

public class GameOverActivity extends Activity implements View.OnClickListener, OnSubmitListener {

	private TextView scores;

	private TextView level_scores;

	private int game_mode;

	private LinearLayout board;

	private UsernameEdit _usernameEdit;
	private SoundManager _soundManager;

	private int maxScore;
	private int money;
	private int gun_level;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set font
		CustomizeFontMgr.init(this, "antelope.ttf");
		UIHelper.initGameStyle(this);

		setContentView(R.layout.gameover);

		// The "momey" extra is this run's score, defaulting to 0. It is shown, saved, submitted
		// and shared.
		money = getIntent().getIntExtra("momey", 0);

		// When the intent has no mode, the stored mode string is parsed, and a non-numeric value
		// makes parseInt throw NumberFormatException.
		game_mode = getIntent().getIntExtra("game_mode",
				Integer.parseInt(AndroidsPrefs.getGameMode(this)));
		gun_level = getIntent().getIntExtra("gun", 0);

		int unlock = AndroidsPrefs.getUnLock(game_mode, this);

		// Skipped once the last gun is unlocked. No break, so each affordable gun above the
		// current unlock overwrites the last, ending at the highest one. With unlock 1 and money
		// covering guns 0-3, it saves 2, then 3, and gun_level ends at 3.
		if (unlock < Constants.GUNS.length - 1) {
			for (int i = 0; i < Constants.GUNS.length; i++) {
				if (Constants.GUNS[i].getCostMoney() <= money && i > unlock) {
					AndroidsPrefs.setUnLock(game_mode, this, i);
					gun_level = i;
				}
			}
		}

		maxScore = AndroidsPrefs.getScore(game_mode, this);

		// maxScore must be final before initButtons, which displays it. An equal score rewrites
		// the same value.
		if (money >= maxScore) {
			maxScore = money;
			AndroidsPrefs.setScore(game_mode, this, maxScore);
		}

		_soundManager = SoundManagerFactory.getInstance(this);

		// Must run before startAnimation, because initButtons assigns board; calling it later
		// passes null.
		initButtons();

		BoardFallDown.startAnimation(this, _soundManager, board);

		CustomizeFontMgr.setFont(this);

		// Load the ad
		AdController.initAdArea(this, true);

		// Show the share prompt
		PromptUtil.show(this, true, ShareMsgType.ScoreMode, String.valueOf(money),
				GameApplication.getModeDesc(game_mode), null);
	}

	@Override
	public void onClick(View v) {
		// The sound plays before dispatch, so it also plays for a click whose id matches no case.
		_soundManager.playSoundEffect(SoundManager.Type.ReloadShort);

		// Ids are compared to generated R constants, so a new button needs both a listener in
		// initButtons and a case here.
		switch (v.getId()) {
		case R.id.game_button:
			submit(money);
			break;
		case R.id.game_button2:
			restartGame();
			break;
		case R.id.gameove_share:
			ShareUtil.share(this, String.valueOf(money),
					GameApplication.getModeDesc(game_mode),
					ShareMsgType.ScoreMode, null);
			break;
		}

	}

	private void addClickListener(int viewId, View.OnClickListener onClick) {
		findViewById(viewId).setOnClickListener(onClick);
	}

	private void initButtons() {
		ViewStub stub =(ViewStub) findViewById(R.id.gameover_sub);
		// The views looked up below live inside the stub's layout, so inflate must come before any
		// of those lookups.
		stub.inflate();
		_usernameEdit = (UsernameEdit) findViewById(R.id.username_edit);
		_usernameEdit.showHint(true);
		// This hands the current run's score and mode to the name field.
		_usernameEdit.saveScore(money, game_mode);
		board = (LinearLayout) findViewById(R.id.game_toper);
		scores = (TextView) findViewById(R.id.score);
		level_scores = (TextView) findViewById(R.id.levelscore);
		// The best score goes to the score view and the current run goes to the level score view.
		scores.setText(String.valueOf(maxScore));
		level_scores.setText(String.valueOf(money));
		scores.setTextColor(Color.BLACK);
		level_scores.setTextColor(Color.BLACK);
		addClickListener(R.id.game_button, this);
		addClickListener(R.id.game_button2, this);
		addClickListener(R.id.gameove_share, this);

	}

	protected void restartGame() {
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("game_mode", game_mode);
		// gun_level may already have been raised by the unlock loop in onCreate, so a restart
		// begins with the newly unlocked gun.
		intent.putExtra("gun", gun_level);
		startActivity(intent);
		finish();
	}

	private void submit(int point) {
		// This activity implements OnSubmitListener and is passed as the listener, so the
		// submission's outcome arrives in OnSubmit.
		HighScoresHelper.submitHighScore(this, null, game_mode, point, this);
	}

	@Override
	public void OnSubmit(String userName) {
		// A null name leaves straight to CoverActivity. Otherwise it leaves only when
		// changeUserName returns true, and on false this screen stays open.
		if (userName == null || _usernameEdit.changeUserName(userName)) {
			Intent cover = new Intent(this, CoverActivity.class);
			startActivity(cover);
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Any id other than the input-name dialog's takes the default.
		case HighScoresHelper.DIALOG_INPUT_NAME:
			dialog = HighScoresHelper.createInputNameDialog(this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
