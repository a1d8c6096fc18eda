/*
 * Plays GameActivity under Robolectric by driving GameControl frames by hand with a 50 ms clock
 * held in now, instead of running the draw thread. Touches go to the game view scaled from the
 * 480x320 game space, sensor readings go to the activity, and private state such as the wave,
 * magazine and sight is read or replaced through reflection. The tests cover spawning and escape,
 * scoring and combos, magazine and reload timing, pause and back handling, tilt aiming, hit reach,
 * wave makeup and speed, level progress and saving a run.
 */
package com.melverio.duck2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melverio.api.ScoreClientTest;
import com.melverio.duck.sprite.AbstractDuck;
import com.melverio.duck.sprite.AbstractSprite;
import com.melverio.duck.sprite.Ball;
import com.melverio.duck.sprite.BallInfo;
import com.melverio.duck.sprite.BullEye;
import com.melverio.duck.sprite.DuckFactory;
import com.melverio.duck.sprite.FlyDuck;
import com.melverio.duck.sprite.GameMode;
import com.melverio.util.AnimationSeries;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<GameActivity> ctl;
	private GameActivity a;
	private GameControl gcl;
	/**
	 * Test clock in milliseconds; run advances it and passes it to calcFrame, and placeDucks times
	 * ducks against it.
	 */
	private long now;
	/**
	 * Matches the 480x320 game space, so drawFrame always has a full-size target.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() throws Exception {
		ScoreClientTest.setUpGame();
		// The activity aims with the orientation sensor, so one must exist before the activity
		// registers its listener.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Starts mode 0 with the given gun index and level. now begins at the real clock because
	 * GameControl times pauses with System.currentTimeMillis.
	 */
	private void start(int gun, int level) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("game_mode", 0).putExtra("gun", gun).putExtra("level", level);
		ctl = Robolectric.buildActivity(GameActivity.class, i).setup();
		a = ctl.get();
		gcl = a.getGcl();
		now = System.currentTimeMillis();
	}

	/** Drives the loop as OnDrawThread does, 50 ms a frame. */
	private void run(long ms) {
		// Steps in whole 50 ms frames, so run(100) calculates and draws two frames and a length
		// that is not a multiple of 50 rounds up.
		for (long end = now + ms; now < end;) {
			now += 50;
			gcl.calcFrame(now);
			gcl.drawFrame(canvas);
		}
		// UI changes posted during the frames, such as text and visibility, are applied before the
		// caller asserts.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private List<AbstractSprite> wave() throws Exception {
		return (List<AbstractSprite>) ReflectionHelpers.getField(gcl, "sprite");
	}

	/** Ducks at rest in the field: each enters from the left and is shown x = 20 + 100 * i. */
	private List<AbstractSprite> placeDucks(int... types) throws Exception {
		ArrayList<AbstractSprite> ducks = new ArrayList<AbstractSprite>();
		for (int i = 0; i < types.length; i++) {
			FlyDuck d = new FlyDuck(a.getResources(), types[i], 0, 100, true, 1, 0);
			// The two frames span 80 + 100 * i ms, and that span sets each duck's shown position;
			// the second frame at now lets later run calls continue from there.
			d.calcFrame(now - 80 - 100 * i);
			d.calcFrame(now);
			ducks.add(d);
		}
		// Replaces the whole wave, so the ducks GameControl generated are gone.
		ReflectionHelpers.setField(gcl, "sprite", ducks);
		return ducks;
	}

	/** Touch and release at a point of the 480x320 game space. */
	private void shoot(int x, int y) {
		View v = a.findViewById(R.id.game_view);
		// Maps game coordinates to view pixels, e.g. x 240 on a 960-wide view becomes 480.
		float fx = x * v.getWidth() / 480f, fy = y * v.getHeight() / 320f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx, fy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fx, fy, 0));
		idle();
	}

	private void shoot(AbstractSprite duck) {
		Rect r = duck.getRectShoot();
		// The shot is judged after the recoil has lifted the sight.
		shoot(r.centerX(), r.centerY() + a.get_gun().getRecoil().getValue());
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The magazine state lives in GameControl's private _ball.
	 */
	private BallInfo magazine() throws Exception {
		return ((Ball) ReflectionHelpers.getField(gcl, "_ball")).getBallInfo();
	}

	/**
	 * Each call consumes one started activity and gives its short class name, e.g.
	 * ".GameOverActivity", or null when none was started.
	 */
	private String started() {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	/**
	 * Level 1 opens with three ducks that come in one after another. Escaping ducks cost lives:
	 * two are left after 10.1 s and none after 12.2 s, which starts GameOverActivity exactly once.
	 * Ducks placed after that cost no life and start nothing more.
	 */
	@Test
	public void ducksAppearMoveAndEscapeUntilGameOver() throws Exception {
		start(0, 1);
		List<AbstractSprite> ducks = new ArrayList<AbstractSprite>(wave());
		assertEquals(3, ducks.size());
		AbstractDuck first = (AbstractDuck) ducks.get(0), second = (AbstractDuck) ducks.get(1);
		run(100);
		int x = first.getRectShoot().left;
		assertFalse(second.isDisPlay());
		run(1000);
		assertTrue(second.isDisPlay());
		assertNotEquals(x, first.getRectShoot().left);
		assertTrue(first.getRectShoot().intersects(0, 0, 480, 320));
		// At this point the three ducks have not yet all escaped; one life is gone.
		run(9000);
		assertEquals(2, gcl.getLife());
		assertNull(started());
		run(2100);
		assertEquals(0, gcl.getLife());
		assertEquals(".GameOverActivity", started());
		placeDucks(1, 1);
		run(20000);
		assertEquals(0, gcl.getLife());
		assertNull(started());
	}

	/**
	 * Types 1, 2 and 3 need one, two and three hits and are worth 10, 20 and 50. Money adds combo
	 * times value on the killing hit, with every hit raising the combo: after a miss resets it,
	 * the second hit on the type 2 duck pays 2 x 20. Three more hits reach combo 5 and pay 5 x 50.
	 */
	@Test
	public void hitsPayComboTimesValueAndTougherDucksNeedMoreHits() throws Exception {
		start(0, 1);
		List<AbstractSprite> ducks = placeDucks(1, 2, 3);
		shoot(ducks.get(0));
		assertEquals("10", text(R.id.moneySource));
		// Gun 0 holds six rounds, so one shot leaves five.
		assertEquals(5, magazine().getCurrentCount());
		assertTrue(((AbstractDuck) ducks.get(0)).isIsshoot());
		shoot(400, 300); // a miss resets the combo
		shoot(ducks.get(1));
		assertFalse(((AbstractDuck) ducks.get(1)).isIsshoot());
		shoot(ducks.get(1));
		assertEquals("50", text(R.id.moneySource)); // 10 + combo 2 x 20
		assertEquals("COMBO X 2", text(R.id.game_hits));
		assertEquals(View.VISIBLE, a.findViewById(R.id.game_hits).getVisibility());
		// Four shots leave two rounds and the next duck needs three, so the magazine is refilled
		// first.
		magazine().full();
		shoot(ducks.get(2));
		shoot(ducks.get(2));
		assertFalse(((AbstractDuck) ducks.get(2)).isIsshoot());
		shoot(ducks.get(2));
		assertEquals("300", text(R.id.moneySource)); // 50 + combo 5 x 50
		assertEquals("COMBO X 5", text(R.id.game_hits));
		// The shot ducks fall and are gone; the emptied wave brings the next one.
		run(1100);
		// Nothing escaped, so the three lives stay, and the emptied wave raised the sub-level to
		// 2.
		assertEquals(3, gcl.getLife());
		assertEquals(2, a.get_level().getMinlevel());
	}

	/**
	 * Emptying gun 0's six rounds shows the hint some time after 400 ms and by 600 ms of looper
	 * time. An automatic reload is running by 3.1 s and full by 4.6 s, after which the hint hides.
	 * The reload button takes gun 0's 1.5 s: at 1400 ms the count is still the five left after one
	 * shot, and at 1500 ms the magazine is full.
	 */
	@Test
	public void emptyMagazineHintsAndReloadsItselfAndReloadButtonTakesGunTime() throws Exception {
		start(0, 1);
		View hint = a.findViewById(R.id.reload_hint);
		// A seventh shot on an empty magazine leaves it empty, with no reload started by the
		// trigger.
		for (int i = 0; i < 6; i++)
			shoot(240, 200);
		assertTrue(magazine().isEmpty());
		shoot(240, 200);
		assertTrue(magazine().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNotEquals(View.VISIBLE, hint.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, hint.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(magazine().isReloading());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(magazine().isFull());
		assertNotEquals(View.VISIBLE, hint.getVisibility());

		// One round spent gives the reload button something to refill; the shot taken during the
		// reload is not counted.
		shoot(240, 200);
		a.findViewById(R.id.ImageButton01).performClick();
		shoot(240, 200); // no shot while reloading
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(5, magazine().getCurrentCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(magazine().isFull());
	}

	@Test
	public void reloadBeforeTheHintKeepsItHidden() throws Exception {
		start(4, 1); // 20 bullets, instant reload
		for (int i = 0; i < 20; i++)
			shoot(240, 200);
		// Reloading right away, before the hint's delay has passed, means the hint never appears
		// even after 3 s.
		a.findViewById(R.id.ImageButton01).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(magazine().isFull());
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.reload_hint).getVisibility());
	}

	/**
	 * The board is hidden while playing, shown and pausing on pause, hidden again on resume, and
	 * exit from the paused board ends in GameOverActivity.
	 */
	@Test
	public void pauseResumeAndExit() throws Exception {
		start(0, 1);
		View board = a.findViewById(R.id.game_toper);
		assertEquals(View.GONE, board.getVisibility());
		a.findViewById(R.id.pause).performClick();
		assertEquals(View.VISIBLE, board.getVisibility());
		assertTrue(gcl.isGamePaused());
		a.findViewById(R.id.resume).performClick();
		assertEquals(View.GONE, board.getVisibility());
		assertFalse(gcl.isGamePaused());
		a.findViewById(R.id.pause).performClick();
		a.findViewById(R.id.exit).performClick();
		assertEquals(".GameOverActivity", started());
	}

	/**
	 * A series with one shake animation runs to its end within 1 s; starting it again afterwards
	 * leaves the view with no animation set.
	 */
	@Test
	public void aFinishedAnimationSeriesStartsNoMore() throws Exception {
		start(0, 1);
		a.findViewById(R.id.pause).performClick();
		View board = a.findViewById(R.id.game_toper);
		AnimationSeries series = new AnimationSeries(a, board, new int[] { R.anim.shake }, null);
		series.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		series.start();
		assertNull(board.getAnimation());
	}

	/**
	 * The Canvas subclass records scale and translate into m instead of drawing, so mapping the
	 * field's corners through m shows where drawScreen places the game. The scale is the smaller
	 * of the two ratios: 800/480 against 480/320 gives 1.5, and 960/480 against 800/320 gives 2.
	 */
	@Test
	public void theFieldIsCentredOnAScreenOfAnotherShape() throws Exception {
		start(0, 1);
		final Matrix m = new Matrix();
		// preScale and preTranslate compose the way Canvas does, so a translate made after a scale
		// is in scaled units.
		Canvas screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void scale(float sx, float sy) {
				m.preScale(sx, sy);
			}

			@Override
			public void translate(float dx, float dy) {
				m.preTranslate(dx, dy);
			}
		};
		// Wide 800x480 at scale 1.5 and tall 960x800 at scale 2: margins of 40 and 80 pixels.
		int[][] sizes = { { 800, 480, 40, 0, 760, 480 }, { 960, 800, 0, 80, 960, 720 } };
		for (int[] size : sizes) {
			m.reset();
			// drawScreen is private, hence the reflective call on a thread built only for its
			// size.
			ReflectionHelpers.callInstanceMethod(new OnDrawThread(null, gcl, size[0], size[1]), "drawScreen",
					ClassParameter.from(Canvas.class, screen));
			float[] corners = { 0, 0, 480, 320 };
			m.mapPoints(corners);
			assertArrayEquals(new float[] { size[2], size[3], size[4], size[5] }, corners, 0.01f);
		}
	}

	/**
	 * The first back press pauses and shows the board without leaving; a second press ends the
	 * game in GameOverActivity.
	 */
	@Test
	public void backPausesAndBackAgainEnds() throws Exception {
		start(0, 1);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(gcl.isGamePaused());
		assertEquals(View.VISIBLE, a.findViewById(R.id.game_toper).getVisibility());
		assertNull(started());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(".GameOverActivity", started());
	}

	/**
	 * Only the one frame after resuming should reduce the duck's stay time, give or take 100 ms;
	 * the 300 ms spent paused must not count.
	 */
	@Test
	public void pausedTimeDoesNotCountForDucks() throws Exception {
		start(0, 1);
		AbstractDuck duck = (AbstractDuck) wave().get(0);
		run(1000);
		long stay = duck.getStayTime();
		gcl.pauseGame(); // GameControl times the pause with the real clock
		long t = System.currentTimeMillis();
		Thread.sleep(300);
		// Moves the frame clock past the real pause, so the next frame arrives as late as it would
		// with a real clock.
		now += System.currentTimeMillis() - t;
		gcl.resumeGame();
		run(50);
		assertEquals(stay - 50, duck.getStayTime(), 100);
	}

	/**
	 * An emptied wave raises the sub-level on the next frame, showing "Level1--2", and brings a
	 * new wave of three. At sub-level 10 the next emptied wave opens LevelActivity for level 2,
	 * carrying three lives, the 10 earned from one type 1 duck, gun 0 and a win flag.
	 */
	@Test
	public void emptiedWavesRaiseSubLevelThenLevelScreen() throws Exception {
		start(0, 1);
		wave().clear();
		run(50);
		assertEquals("Level1--2", text(R.id.game_praise));
		assertEquals(View.VISIBLE, a.findViewById(R.id.game_praise).getVisibility());
		assertEquals(3, wave().size());
		// The wave becomes one placed duck, shot at once so it can fall and leave within the next
		// run.
		shoot(placeDucks(1).get(0));
		a.get_level().setMinlevel(10);
		run(1100);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(".LevelActivity", next.getComponent().getShortClassName());
		assertEquals(2, next.getIntExtra("level", 0));
		assertEquals(3, next.getIntExtra("life", 0));
		assertEquals(10, next.getIntExtra("momey", 0));
		assertEquals(0, next.getIntExtra("gun", -1));
		assertEquals(1, next.getIntExtra("win", 0));
	}

	/**
	 * Orientation values are azimuth, pitch and roll; only pitch and roll are set here.
	 */
	private void tilt(float pitch, float roll) {
		Sensor s = sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { 0, pitch, roll }).build());
	}

	/**
	 * After calibration, pitch moves the sight sideways and roll moves it up or down beyond a dead
	 * zone. Pausing discards the zero so the next readings set it again, and pausing the activity
	 * unregisters the sensor listener.
	 */
	@Test
	public void tiltMovesTheSightAfterCalibration() throws Exception {
		start(0, 1);
		BullEye eye = (BullEye) ReflectionHelpers.getField(gcl, "bullEye");
		for (int i = 0; i < 11; i++)
			tilt(10, 10); // the first 11 readings set the zero
		run(500);
		// Readings equal to the zero leave the sight at 240,160, the centre of the 480x320 field.
		assertEquals(240, eye.get_centerX());
		tilt(30, 10); // pitch 20 past zero: -15 * 1.3 px a frame
		run(200);
		// Four frames at 15 * 1.3 = 19.5 px move it 78 px, past the 70 asserted.
		assertTrue(eye.get_centerX() < 240 - 70);
		assertEquals(160, eye.get_centerY());
		tilt(10, 9); // roll within the downward dead zone
		int x = eye.get_centerX();
		run(200);
		assertEquals(x, eye.get_centerX());
		assertEquals(160, eye.get_centerY());
		tilt(10, 15); // roll 5: min(3.75 + 12, 15) px a frame
		run(1000);
		// Twenty frames at 15 px would pass 160 + 300, so ending exactly at 320 shows the sight
		// held at the field's bottom edge.
		assertEquals(320, eye.get_centerY());
		// Readings while paused become the new zero.
		gcl.pauseGame();
		tilt(40, 40);
		gcl.resumeGame();
		tilt(40, 40);
		// The first reading after resume matches the new zero, so the sight stays put.
		x = eye.get_centerX();
		run(200);
		assertEquals(x, eye.get_centerX());
		ctl.pause();
		assertFalse(shadowOf(sensors()).hasListener(a));
	}

	/**
	 * A sight placed one sight length past the duck's right edge and level with its bottom edge
	 * still hits; one pixel lower misses.
	 */
	@Test
	public void hitTestReachesTheSightSizeFromTheEdge() throws Exception {
		start(0, 1);
		BullEye eye = (BullEye) ReflectionHelpers.getField(gcl, "bullEye");
		AbstractDuck duck = (AbstractDuck) placeDucks(1).get(0);
		Rect r = duck.getRectShoot();
		int len = eye.get_length();
		eye.set_x(r.right + len);
		eye.set_y(r.bottom + 1);
		assertFalse(gcl.isshooted(duck, eye));
		eye.set_y(r.bottom);
		assertTrue(gcl.isshooted(duck, eye));
		// A duck that has not appeared waits outside the sight's reach.
		AbstractDuck waiting = new FlyDuck(a.getResources(), 1, 1000, 100, true, 1, 0);
		eye.set_x(0);
		eye.set_y(waiting.getRectShoot().centerY());
		assertFalse(gcl.isshooted(waiting, eye));
	}

	/**
	 * The wave grows with level, three ducks at level 1, four at 2 and five at 3, mixing in
	 * tougher types, and level 50 gives ten. Mode scales speed: between frames 1000 ms apart a
	 * duck moves 60, 90 and 120 px in modes 0, 1 and 2, so 60 px/s times 1, 1.5 and 2.
	 */
	@Test
	public void waveGrowsAndHardensWithLevelAndSpeedsUpWithMode() throws Exception {
		start(0, 1);
		int[][] types = { { 1, 1, 1 }, { 1, 2, 1, 2 }, { 1, 2, 3, 2, 1 } };
		for (int level = 1; level <= 3; level++) {
			a.get_level().setLevel(level);
			List<AbstractSprite> w = DuckFactory.INSTANCE.generalDuck(gcl);
			int[] got = new int[w.size()];
			for (int i = 0; i < got.length; i++)
				got[i] = ((AbstractDuck) w.get(i)).getDuck_type();
			assertArrayEquals(types[level - 1], got);
		}
		a.get_level().setLevel(50);
		assertEquals(10, DuckFactory.INSTANCE.generalDuck(gcl).size());
		float[] moved = new float[3];
		// Each mode's wave is generated fresh, and its first duck is measured over exactly one
		// second.
		for (int m = 0; m < 3; m++) {
			a.set_mode(GameMode.values()[m]);
			AbstractDuck d = (AbstractDuck) DuckFactory.INSTANCE.generalDuck(gcl).get(0);
			int x = d.getRectShoot().left;
			d.calcFrame(1000);
			d.calcFrame(2000);
			moved[m] = Math.abs(d.getRectShoot().left - x);
		}
		assertArrayEquals(new float[] { 60, 90, 120 }, moved, 1);
	}

	/**
	 * Tearing down a game that still has lives stores its life, level and money. The start button
	 * then offers a dialog whose neutral button loads that run.
	 */
	@Test
	public void leavingAliveSavesTheRunAndStartOffersToLoadIt() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("life", 2).putExtra("level", 3).putExtra("momey", 120);
		// Driving the lifecycle through destroy is what triggers the save.
		Robolectric.buildActivity(GameActivity.class, i).setup().pause().stop().destroy();
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(2, AndroidsPrefs.getLife(c));
		assertEquals(3, AndroidsPrefs.getGameLevel(c));
		assertEquals(120, AndroidsPrefs.getMoneyCount(c, 0));
		StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
		s.findViewById(R.id.start).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(s.getString(R.string.dialog_load), d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}
}
