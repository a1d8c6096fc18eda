package com.melverio.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.ScoreClientTest;
import com.melverio.duck2.CoverActivity;
import com.melverio.duck2.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ScoreClientTest.setUpGame();
		server = new StandInServer(0, new File("stubs/server"));
		server.start();
		System.setProperty("recommend.host", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one, or about two seconds pass. */
	private static Intent waitForStart(CoverActivity cover) throws InterruptedException {
		for (int i = 0; i < 20 && shadowOf(cover).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(cover).getNextStartedActivity();
	}

	private static CoverActivity cover() {
		return Robolectric.buildActivity(CoverActivity.class).setup().get();
	}

	@Test
	public void coverOpensANewRecommendationOnceWithItsIcon() throws Exception {
		Intent opened = waitForStart(cover());
		assertEquals(RecommendActivity.class.getName(), opened.getComponent().getClassName());

		RecommendActivity dialog = Robolectric.buildActivity(RecommendActivity.class, opened).setup().get();
		assertEquals("Pond Rescue", ((TextView) dialog.findViewById(R.id.r_dlg_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.r_dlg_desc)).getText().toString().contains("ducklings"));
		ImageView icon = (ImageView) dialog.findViewById(R.id.r_dlg_icon);
		for (int i = 0; i < 20 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		assertNull(waitForStart(cover()));
	}

	@Test
	public void downloadViewsTheLinkAndCancelCloses() {
		RecommendData data = new RecommendData();
		data.title = "t";
		data.desc = "d";
		data.link = "market://details?id=com.example.other";
		data.iconUrl = "/icon.png";
		RecommendPrefs.save(RuntimeEnvironment.getApplication(), data);

		RecommendActivity dialog = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		dialog.findViewById(R.id.r_dlg_download).performClick();
		Intent view = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(data.link, view.getDataString());
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		dialog.findViewById(R.id.r_dlg_cancel).performClick();
		assertNull(shadowOf(dialog).getNextStartedActivity());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void serverDownLeavesTheCoverAsItIs() throws Exception {
		server.stop();
		CoverActivity cover = cover();
		assertNull(waitForStart(cover));
		assertEquals("", RecommendPrefs.retrieve(cover).link);
		assertTrue(!cover.isFinishing());
	}
}
