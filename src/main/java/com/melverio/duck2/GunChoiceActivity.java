package com.melverio.duck2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.duck.sprite.Constants;
import com.melverio.duck.sprite.Gun;

/** 
 * <p>
 * The gun choice UI.
 * </p>
 */
public class GunChoiceActivity extends Activity {

	/**
	 * Order matches Constants.GUNS indices: view i always shows GUNS[i].
	 */
	private static final int[] _allGunViewIds = {
	R.id.bgun1, R.id.bgun2, R.id.bgun3, R.id.bgun4, R.id.bgun5 };

	private ImageView[] _allGunViews;

	/**
	 * Subclasses must assign these before setText is called.
	 */
	protected TextView bulletsText, sightText, recoilText, reloadText;

	protected int last_hard_gun;
	protected int last_middle_gun;
	protected int last_easy_gun;

	/**
	 * Highest unlocked gun index; guns above it are locked.
	 */
	protected int unlockGun;
	protected int Game_Mode;

	protected int gun_level;

	protected SoundManager _soundManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_soundManager = SoundManagerFactory.getInstance(this);
	}

	/**
	 *  Get the gun image views and set OnClickListener to them.
	 * 
	 */
	protected void initAllGunViews() {
		_allGunViews = new ImageView[_allGunViewIds.length];
		for (int i = 0; i < _allGunViewIds.length; i++) {
			ImageView gunView = (ImageView) findViewById(_allGunViewIds[i]);
			gunView.setOnClickListener(choiceGun);
			_allGunViews[i] = gunView;
		}
	}

	/**
	 * Remember the last selected gun for the given game mode.
	 * 
	 * @param gameMode
	 * @param gunIndex
	 */
	protected void setLastSelect(int gameMode, int gunIndex) {
		// Mode 0 is easy and 1 is middle; any other value counts as hard.
		if (gameMode == 0) {
			last_easy_gun = gunIndex;
		} else if (gameMode == 1) {
			last_middle_gun = gunIndex;
		} else {
			last_hard_gun = gunIndex;
		}
	}

	// Select gun, highlight a gun when it is touched.
	protected View.OnClickListener choiceGun = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A locked gun only shows its info and leaves gun_level unchanged. The current gun is
			// still re-highlighted and recorded.
			for (int indexGun = 0; indexGun < _allGunViews.length; indexGun++) {
				if (v == _allGunViews[indexGun]) {
					if (indexGun > unlockGun) {
						showLockedGunInfo(indexGun);
					} else {
						gun_level = indexGun;
						setText(gun_level);
					}
					break;
				}
			}

			selectGun(gun_level);
			setLastSelect(Game_Mode, gun_level);
			_soundManager.playSoundEffect(SoundManager.Type.ReloadShort);
		}
	};

	/**
	 * Set the gun view to their highlight state.
	 * 
	 * @param gunIndex
	 */
	private void selectGun(int gunIndex) {
		// Only guns up to unlockGun are repainted, so locked ones keep the background set by
		// initButtonState.
		for (int i = 0; i < _allGunViewIds.length; i++) {
			if (i > unlockGun)
				break;
			if (i == gunIndex) {
				_allGunViews[i]
						.setBackgroundResource(Constants.GUNS[i]
								.getHighlightedId());
			} else {
				_allGunViews[i]
						.setBackgroundResource(Constants.GUNS[i].getGunBmpId());
			}
		}
	}

	/**
	 * Set lock state to all of the gun views.
	 */
	protected void initButtonState() {
		// Everything is painted locked first, then selectGun overlays the unlocked ones; reversing
		// this would leave all guns locked.
		for (int i = 0; i < _allGunViewIds.length; i++) {
			_allGunViews[i].setBackgroundResource(Constants.GUNS[i]
					.getLockedId());
		}
		selectGun(gun_level);

	}

	/**
	 * Set all the description of a selected gun.
	 * 
	 * @param gunIndex
	 */
	protected void setText(int gunIndex) {
		Gun gun = Constants.GUNS[gunIndex];
		Resources res = getResources();

		bulletsText.setText(res.getString(R.string.desc_bullets, "" + gun.getBullets()));
		sightText.setText(gun.getSight().getDesc(res));
		recoilText.setText(gun.getRecoil().getDesc(res));
		reloadText.setText(gun.getReload().getDesc(res));
	}

	/**
	 * The locked gun can't be used.<br>
	 *  So show the description of the locked gun here.
	 * 
	 * @param gunIndex the gun index
	 */
	private void showLockedGunInfo(int gunIndex) {

		StringBuffer message = new StringBuffer(100);
		Gun gun = Constants.GUNS[gunIndex];
		Resources res = getResources();

		message.append(res.getString(R.string.desc_bullets, gun.getBullets()));
		message.append("; ");
		message.append(gun.getSight().getDesc(res));
		message.append("; ");
		message.append(gun.getRecoil().getDesc(res));
		message.append("; ");
		message.append(gun.getReload().getDesc(res));
		message.append("\n\n");
		// Cost is shown in thousands with integer division, e.g. 25500 shows 25.
		message.append(res.getString(R.string.dialog_lockmessage, gun
				.getCostMoney() / 1000));

		new AlertDialog.Builder(this).setIcon(gun.getGameGunId()).setTitle(
				R.string.dialog_locktitle).setMessage(message).setNegativeButton(
				R.string.dialog_ok, null).show();
	}

}
