/*
 * Drives the score client through GameOverActivity against a StandInServer on a free local port,
 * reached through the scoreclient.server system property. It checks the local database's best-15
 * rule per mode and the name dialog shown when no name is stored. It also checks sending, storing
 * the name and opening CoverActivity, that a blank name is refused, and that a refused connection
 * shows the error toast. setUpGame, gameOver and await are shared with PromptTest and the duck2
 * tests.
 */
package com.melverio.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.api.scoreclient.Constants;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.duck2.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreClientTest {

	private StandInServer server;

	/** Static state outlives Robolectric's per-test Application: clear it and run the app start again. */
	public static void setUpGame() {
		// Gives every media source a 300 ms duration so the app's MediaPlayer setup does not fail
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ReflectionHelpers.setStaticField(AndroidsPrefs.class, "_preferences", null);
		ReflectionHelpers.setStaticField(SoundManagerImpl.class, "INSTANCE", null);
		ReflectionHelpers.setStaticField(ScoreClientManagerSingleton.class, "_instance", null);
		RuntimeEnvironment.getApplication().onCreate();
	}

	/**
	 * setup() runs the activity through resume, so its views and any prompt dialog exist when this
	 * returns; the extras use the keys the activity reads, momey included.
	 */
	static GameOverActivity gameOver(int money, int mode) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
				.putExtra("momey", money).putExtra("game_mode", mode);
		return Robolectric.buildActivity(GameOverActivity.class, i).setup().get();
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each pass so
	 * results posted from background threads are delivered. It returns quietly on timeout and
	 * leaves the caller's asserts to fail.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void setUp() throws Exception {
		setUpGame();
		// Port 0 lets the system choose a free port, read back through getPort when building the
		// client address.
		server = new StandInServer(0, new File("stubs/server"));
		server.start();
		System.setProperty("scoreclient.server", "http://127.0.0.1:" + server.getPort());
	}

	/**
	 * Stops the server after each test so the next one can start its own.
	 */
	@After
	public void tearDown() {
		server.stop();
	}

	/** The stand-in's list for the mode, "score\tname" lines. */
	private String scores(int mode) {
		// The \A delimiter makes next() return the whole body as one token; an empty body has no
		// token, hence the empty-string fallback.
		try (Scanner s = new Scanner(new URL("http://127.0.0.1:" + server.getPort() + "/scores?mode="
				+ mode).openStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads the name the score client keeps in its config preferences; null means no name has been
	 * stored.
	 */
	private String storedName() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.CONFIG_FILE_NAME, 0)
				.getString(Constants.CONFIG_LOCAL_USER_NAME, null);
	}

	private void storeName(String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.CONFIG_FILE_NAME, 0).edit()
				.putString(Constants.CONFIG_LOCAL_USER_NAME, name).commit();
	}

	/** Submit without a stored name: dialog 1111, then OK with the typed name. */
	private GameOverActivity submitTyped(String typed) {
		GameOverActivity a = gameOver(300, 1);
		a.findViewById(R.id.game_button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		TextView title = (TextView) shadowOf(d).getCustomTitleView();
		assertTrue(title.getText().toString().contains("Normal: 300"));
		// The dialog's custom title must show the mode and score and use this colour.
		assertEquals(Color.rgb(0x5b, 0xc0, 0xfb), title.getCurrentTextColor());
		((EditText) shadowOf(d).getView()).setText(typed);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return a;
	}

	/**
	 * Mode 0 gets one score of 7 and mode 1 gets scores 10 to 160. Keeping the best 15 drops the
	 * 10, so mode 1 has 15 rows from 20 to 160. Every row is saved under the name me although no
	 * name was stored.
	 */
	@Test
	public void gameOverKeepsBest15ScoresPerModeUnderTheName() throws Exception {
		gameOver(7, 0);
		for (int i = 1; i <= 16; i++) {
			gameOver(i * 10, 1);
		}
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Constants.DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		// Concatenating into one column lets each mode be checked as one string of mode, count,
		// min and max score, and min and max name.
		Cursor c = db.rawQuery("SELECT mode || ' ' || COUNT(*) || ' ' || MIN(score) || ' ' || MAX(score)"
				+ " || ' ' || MIN(name) || ' ' || MAX(name) FROM scores GROUP BY mode ORDER BY mode", null);
		assertTrue(c.moveToNext());
		assertEquals("0 1 7 7 me me", c.getString(0));
		assertTrue(c.moveToNext());
		assertEquals("1 15 20 160 me me", c.getString(0));
		c.close();
		db.close();
	}

	/**
	 * The field hint still shows because the name came from the dialog, not the field, yet the
	 * name is sent, kept and the cover screen opened.
	 */
	@Test
	public void submitWithoutNameAsksItSendsItKeepsItAndOpensCover() throws Exception {
		GameOverActivity a = submitTyped("Bob");
		assertEquals("Tap to input",
				((UsernameEdit) a.findViewById(R.id.username_edit)).getHint().toString());
		// Sending is asynchronous; the activity finishing marks that the send completed.
		await(() -> a.isFinishing());
		assertEquals("300\tBob\n", scores(1));
		assertEquals("Bob", storedName());
		assertEquals(CoverActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With a stored name the field is prefilled and a click sends straight away without asking.
	 */
	@Test
	public void submitWithNameGoesStraightThrough() throws Exception {
		storeName("Ann");
		GameOverActivity a = gameOver(300, 2);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ann", ((EditText) a.findViewById(R.id.username_edit)).getText().toString());
		a.findViewById(R.id.game_button).performClick();
		await(() -> a.isFinishing());
		// No name dialog opened, so the latest dialog is still the prompt shown at game over.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("300\tAnn\n", scores(2));
		assertEquals(CoverActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nameTypedInTheFieldIsKept() throws Exception {
		UsernameEdit edit = (UsernameEdit) gameOver(300, 1).findViewById(R.id.username_edit);
		edit.setText("Cy");
		// The done action on the field is enough to store the name; no submit is needed.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Cy", storedName());
	}

	/**
	 * Two spaces count as blank. Nothing reaches the server, no toast shows, no name is stored,
	 * and the screen neither finishes nor starts another.
	 */
	@Test
	public void blankNameIsRefusedAndTheScreenStays() throws Exception {
		GameOverActivity a = submitTyped("  ");
		// With no event to await, a fixed wait gives any background send time to land before
		// checking that none did.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", scores(1));
		assertNull(ShadowToast.getLatestToast());
		assertNull(storedName());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void serverDownTellsThePlayerAndStays() throws Exception {
		int closed;
		// Binding and then closing a socket yields a port nothing listens on, so the client's
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("scoreclient.server", "http://127.0.0.1:" + closed);
		storeName("Ann");
		GameOverActivity a = gameOver(300, 1);
		a.findViewById(R.id.game_button).performClick();
		// The error toast is the signal that the failed send has been handled.
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(R.string.score_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
