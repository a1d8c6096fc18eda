/*
 * Checks the dialog that GameOverActivity shows after a game ending with 1234 money in mode 1. The
 * neutral button and the screen's own share button must both send a chooser wrapping an
 * ACTION_SEND that carries score, mode name and store link. The positive button must open the
 * store link, and the negative button must only close the dialog.
 */
package com.melverio.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.melverio.duck2.GameOverActivity;
import com.melverio.duck2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {

	private static final String LINK = "https://market.android.com/details?id=com.melverio.duck2";

	private GameOverActivity activity;
	private AlertDialog prompt;

	/**
	 * Each test starts from a fresh game state and a game-over screen whose prompt is already
	 * showing.
	 */
	@Before
	public void setUp() throws Exception {
		ScoreClientTest.setUpGame();
		activity = ScoreClientTest.gameOver(1234, 1);
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
	}

	/**
	 * Idles the main looper so any work the button's handler posted has run before the test
	 * asserts.
	 */
	private void click(int button) {
		prompt.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Consumes one started activity; the chooser's inner intent text must name the score, "Normal
	 * Mode" for mode 1, and the link.
	 */
	private void assertShared() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("1234") && text.contains("Normal Mode") && text.contains(LINK));
	}

	/**
	 * Both routes are checked in turn, and each consumes its own started chooser.
	 */
	@Test
	public void promptShareAndShareButtonSendScoreModeAndLink() {
		click(AlertDialog.BUTTON_NEUTRAL);
		assertShared();
		activity.findViewById(R.id.gameove_share).performClick();
		assertShared();
	}

	@Test
	public void rateOpensTheStoreLink() {
		click(AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(LINK, view.getDataString());
	}

	/**
	 * Nothing is started and the activity stays alive, so closing is the only effect.
	 */
	@Test
	public void closeOnlyDismisses() {
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
