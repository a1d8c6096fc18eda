/*
 * Walks the menu screens under Robolectric, checking each screen's ads, analytics page view,
 * preference effects and the intents that link it to the next screen. Covered are the cover menu,
 * options, help with its forward to the game, and the start screen with mode and gun choice and
 * saved run. The level screen's unlocks and game over's best score round it out. The
 * recommendation host points at a closed local port so the cover's background fetch fails quietly.
 */
package com.melverio.duck2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.melverio.api.ScoreClientTest;
import com.melverio.api.promptclient.PublisherType;
import com.melverio.duck.sprite.Constants;
import com.melverio.duck.sprite.GameMode;
import com.melverio.duck.sprite.Gun;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Robolectric gives each test its own Application, read once per test instance.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ScoreClientTest.setUpGame();
		// Nothing listens there, so the cover's recommendation fetch fails quietly.
		System.setProperty("recommend.host", "http://127.0.0.1:9");
	}

	/**
	 * setup() runs create through resume, so views and dialogs exist when this returns.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent intent(Class<?> type) {
		return new Intent(context, type);
	}

	/**
	 * Consumes one started activity and checks its class; when nothing was started, the call on
	 * the null intent fails the test.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Every ad must be visible, use AdController's client id, expand the expected way and refresh
	 * every 180 s; the spec is returned for per-screen checks.
	 */
	private static AdSenseSpec adSpec(GoogleAdView ad, AdSenseSpec.ExpandDirection direction) {
		AdSenseSpec spec = ad.getAdSenseSpec();
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(AdController.CLIENT_ID, spec.getClientId());
		assertEquals(direction, spec.getExpandDirection());
		assertEquals(180, ad.getAutoRefreshSeconds());
		return spec;
	}

	/**
	 * The cover sends one page view for the root path and shows a bottom-expanding ad with the
	 * company name and the "sport" keyword. Quick start, help and options each open their screen,
	 * while get more opens a dialog. That dialog holds a web page loading the publisher's more URL
	 * and a second ad.
	 */
	@Test
	public void coverButtonsOpenTheirScreensWithAdAndPageView() {
		List<String> pageViews = GoogleAnalyticsTracker.getInstance().getDispatchedPageViews();
		// The page view list is the tracker's live list and may hold views from earlier tests, so
		// only growth past this size is counted.
		int viewsBefore = pageViews.size();
		CoverActivity cover = start(CoverActivity.class, intent(CoverActivity.class));

		assertEquals(viewsBefore + 1, pageViews.size());
		assertEquals("/", pageViews.get(viewsBefore));
		AdSenseSpec spec = adSpec((GoogleAdView) cover.findViewById(R.id.ad_area),
				AdSenseSpec.ExpandDirection.BOTTOM);
		assertEquals(AdController.COMPANY_NAME, spec.getCompanyName());
		assertEquals("sport", spec.getKeywords());

		cover.findViewById(R.id.game_quick_start).performClick();
		next(cover, StartActivity.class);
		cover.findViewById(R.id.game_help).performClick();
		next(cover, HelpActivity.class);
		cover.findViewById(R.id.game_options).performClick();
		next(cover, OptionActivity.class);

		// The dialog's layout holds the WebView first and the ad second.
		cover.findViewById(R.id.game_getmore).performClick();
		ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) page.getChildAt(0);
		assertEquals(PublisherType.CURRENT.getMoreUrl(),
				shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
		adSpec((GoogleAdView) layout.getChildAt(1), AdSenseSpec.ExpandDirection.BOTTOM);
	}

	/**
	 * Sound is on by default, giving SoundManagerImpl; unchecking the box makes the factory hand
	 * out MockSoundManager, so it rereads the preference on each call.
	 */
	@Test
	public void soundOffInOptionsGivesTheSilentSoundManager() {
		assertTrue(SoundManagerFactory.getInstance(context) instanceof SoundManagerImpl);
		OptionActivity options = start(OptionActivity.class, intent(OptionActivity.class));
		CheckBoxPreference sound = (CheckBoxPreference) options.findPreference("sound");
		assertTrue(sound.isChecked());

		sound.setChecked(false);

		assertTrue(SoundManagerFactory.getInstance(context) instanceof MockSoundManager);
	}

	/**
	 * Opening help marks it as shown. When told to forward, a tap starts the game with the same
	 * mode and gun and finishes help. Without forward_to_game, back only finishes.
	 */
	@Test
	public void helpForwardsToTheGameOnTapAndOnlyClosesOnBack() {
		Intent forward = intent(HelpActivity.class).putExtra("forward_to_game", true)
				.putExtra("game_mode", 2).putExtra("gun", 1);
		HelpActivity help = start(HelpActivity.class, forward);
		assertTrue(AndroidsPrefs.isHelpShowed(context));

		((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0).performClick();

		Intent game = next(help, GameActivity.class);
		assertEquals(2, game.getIntExtra("game_mode", -1));
		assertEquals(1, game.getIntExtra("gun", -1));
		assertTrue(help.isFinishing());

		HelpActivity plain = start(HelpActivity.class, intent(HelpActivity.class));
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(plain).getNextStartedActivity());
		assertTrue(plain.isFinishing());
	}

	/**
	 * Both helpers return the resource id the drawable was created from, so tests can compare
	 * against drawable ids.
	 */
	private static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int backgroundOf(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gun unlocks are kept per mode: mode 2 gets unlock value 2, so the third gun is locked under
	 * the first mode selected at start and shows its normal bitmap once model3 is chosen.
	 * Selecting it highlights it and fills the bullets, sight, recoil and reload texts. A locked
	 * fifth gun shows its price in thousands and stays locked. Starting with help not yet shown
	 * goes to help, carrying mode 2 and gun 2.
	 */
	@Test
	public void startScreenModeChoiceHighlightsAndLoadsThatModesGuns() {
		AndroidsPrefs.setUnLock(2, context, 2);
		StartActivity start = start(StartActivity.class, intent(StartActivity.class));
		adSpec((GoogleAdView) start.findViewById(R.id.ad_area), AdSenseSpec.ExpandDirection.TOP);
		assertEquals(R.drawable.easy_highlight, imageOf(start, R.id.model1));
		assertEquals(Constants.GUNS[2].getLockedId(), backgroundOf(start, R.id.bgun3));

		start.findViewById(R.id.model3).performClick();

		assertEquals(R.drawable.easy_normal, imageOf(start, R.id.model1));
		assertEquals(R.drawable.hard_highlight, imageOf(start, R.id.model3));
		assertEquals(Constants.GUNS[2].getGunBmpId(), backgroundOf(start, R.id.bgun3));
		start.findViewById(R.id.bgun3).performClick();
		assertEquals(Constants.GUNS[2].getHighlightedId(), backgroundOf(start, R.id.bgun3));
		Gun gun = Constants.GUNS[2];
		assertEquals(start.getString(R.string.desc_bullets, "" + gun.getBullets()), text(start, R.id.TextView03));
		assertEquals(gun.getSight().getDesc(start.getResources()), text(start, R.id.TextView04));
		assertEquals(gun.getRecoil().getDesc(start.getResources()), text(start, R.id.TextView06));
		assertEquals(gun.getReload().getDesc(start.getResources()), text(start, R.id.TextView07));

		start.findViewById(R.id.bgun5).performClick();
		AlertDialog locked = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(locked).getMessage().toString();
		// Integer division gives the price in whole thousands followed by K.
		assertTrue(message, message.contains((Constants.GUNS[4].getCostMoney() / 1000) + "K"));
		assertEquals(Constants.GUNS[4].getLockedId(), backgroundOf(start, R.id.bgun5));

		start.findViewById(R.id.start).performClick();
		Intent help = next(start, HelpActivity.class);
		assertEquals(2, help.getIntExtra("game_mode", -1));
		assertEquals(2, help.getIntExtra("gun", -1));
	}

	/**
	 * Once help was shown, start goes straight to the game. A saved run with lives left instead
	 * brings a dialog with OK, load and cancel, and load starts the game in the saved mode 1 with
	 * the saved two lives.
	 */
	@Test
	public void startGoesToTheGameOnceHelpWasShownAndOffersASavedRun() {
		AndroidsPrefs.markHelpShowed(context);
		StartActivity start = start(StartActivity.class, intent(StartActivity.class));
		start.findViewById(R.id.start).performClick();
		next(start, GameActivity.class);

		// These prefs form the saved run that makes start ask before playing.
		AndroidsPrefs.setLife(context, 2);
		AndroidsPrefs.setGameMode(context, "1");
		AndroidsPrefs.setUseGun(context, 0);
		start = start(StartActivity.class, intent(StartActivity.class));
		start.findViewById(R.id.start).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(start.getString(R.string.dialog_ok),
				dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(start.getString(R.string.dialog_load),
				dialog.getButton(Dialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals(start.getString(android.R.string.cancel),
				dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(Dialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, next(start, GameActivity.class).getIntExtra("game_mode", -1));
		assertEquals(2, AndroidsPrefs.getLife(context));
	}

	/**
	 * A won level shows the extra life and the score. Money equal to the third gun's price unlocks
	 * value 2 for the played mode 1 and leaves mode 0 at 0. Next starts the game with the given
	 * life, level, mode and money but with gun 2, not the gun 0 passed in. Without a win the life
	 * line is hidden and the given two lives pass through.
	 */
	@Test
	public void levelScreenAddsAWonLifeUnlocksAffordableGunsAndGoesOn() {
		Intent intent = intent(LevelActivity.class).putExtra("level", 3).putExtra("life", 5)
				.putExtra("momey", Constants.GUNS[2].getCostMoney()).putExtra("win", 1)
				.putExtra("game_mode", 1).putExtra("gun", 0);
		LevelActivity level = start(LevelActivity.class, intent);

		adSpec((GoogleAdView) level.findViewById(R.id.ad_area), AdSenseSpec.ExpandDirection.TOP);
		assertEquals(View.VISIBLE, level.findViewById(R.id.winlife).getVisibility());
		assertEquals("SCORE " + Constants.GUNS[2].getCostMoney(), text(level, R.id.sorce));
		assertEquals(2, AndroidsPrefs.getUnLock(1, context));
		assertEquals(0, AndroidsPrefs.getUnLock(0, context));

		level.findViewById(R.id.next).performClick();

		Intent game = next(level, GameActivity.class);
		assertEquals(5, game.getIntExtra("life", -1));
		assertEquals(3, game.getIntExtra("level", -1));
		assertEquals(2, game.getIntExtra("gun", -1));
		assertEquals(1, game.getIntExtra("game_mode", -1));
		assertEquals(Constants.GUNS[2].getCostMoney(), game.getIntExtra("momey", -1));

		level = start(LevelActivity.class, intent.putExtra("win", 0).putExtra("life", 2));
		assertEquals(View.GONE, level.findViewById(R.id.winlife).getVisibility());
		level.findViewById(R.id.next).performClick();
		assertEquals(2, next(level, GameActivity.class).getIntExtra("life", -1));
	}

	/**
	 * A game over in mode 2 whose money beats the stored 500 becomes the best score and unlocks
	 * value 1 for that mode. Play again returns to the start screen with mode 2 and gun 1. A later
	 * 300 is shown as the level score but leaves the best unchanged.
	 */
	@Test
	public void gameOverKeepsTheBestScoreUnlocksGunsAndPlaysAgain() {
		AndroidsPrefs.setScore(2, context, 500);
		int money = Constants.GUNS[1].getCostMoney();
		GameOverActivity over = start(GameOverActivity.class,
				intent(GameOverActivity.class).putExtra("momey", money).putExtra("game_mode", 2));
		assertEquals(String.valueOf(money), text(over, R.id.score));
		assertEquals(String.valueOf(money), text(over, R.id.levelscore));
		assertEquals(money, AndroidsPrefs.getScore(2, context));
		assertEquals(1, AndroidsPrefs.getUnLock(2, context));

		over.findViewById(R.id.game_button2).performClick();
		Intent again = next(over, StartActivity.class);
		assertEquals(2, again.getIntExtra("game_mode", -1));
		assertEquals(1, again.getIntExtra("gun", -1));

		over = start(GameOverActivity.class,
				intent(GameOverActivity.class).putExtra("momey", 300).putExtra("game_mode", 2));
		assertEquals(String.valueOf(money), text(over, R.id.score));
		assertEquals("300", text(over, R.id.levelscore));
		assertEquals(money, AndroidsPrefs.getScore(2, context));
	}

	@Test
	public void helpersWorkAsWritten() {
		assertEquals("Normal Mode", GameApplication.getModeDesc(1));
		assertEquals(2, GameApplication.getModeInt(GameMode.HARD));

		Bitmap small = Bitmap.createBitmap(240, 10, Bitmap.Config.ARGB_8888);
		// Scaling 240x10 to width 480 doubles it, giving height 20; a bitmap already at the target
		// width comes back as the same object.
		assertEquals(20, ResourceManager.scaleToFitWidth(small, 480).getHeight());
		assertTrue(small == ResourceManager.scaleToFitWidth(small, 240));

		CoverActivity cover = start(CoverActivity.class, intent(CoverActivity.class));
		UIHelper.showView(cover, R.id.game_help, false);
		assertEquals(View.GONE, cover.findViewById(R.id.game_help).getVisibility());
		// Opens a market search for the app name in quotes.
		MenuUtil.commentThis(cover);
		Intent market = shadowOf(cover).getNextStartedActivity();
		assertEquals("market://search?q=\"" + cover.getString(R.string.app_name) + "\"",
				market.getData().toString());
	}
}
