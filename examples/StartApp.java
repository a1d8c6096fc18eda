/*
 * Runs the game's launcher activity under Robolectric, prints the visible leaf views of the cover
 * screen, then prints which activity it opens next. The media info provider and the local server
 * are set up before the activity is built, so they are in place when it starts. The server's port
 * reaches the app through the recommend.host system property. After setup the test drives the main
 * looper itself until an activity start is queued or about five seconds pass.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.duck2.CoverActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * Starts the game as Android would, in Robolectric: GameApplication, then the launcher activity, and
 * prints what the cover screen shows. Robolectric plays the device; this class does the host's part
 * (media the host can decode) and starts the stand-in server from stubs/ for the recommendation.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Every media source reports a 300 ms length and no preparation delay, so the game's
		// MediaPlayer calls can prepare and play in the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		StandInServer server = new StandInServer(0, new File("stubs/server"));
		server.start();
		// The address is built from getPort after start, so it names the port the server actually
		// listens on.
		System.setProperty("recommend.host", "http://127.0.0.1:" + server.getPort());

		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		System.out.println("Cover screen of " + cover.getApplication().getClass().getSimpleName() + ":");
		print(cover.getWindow().getDecorView());
		// Up to 50 rounds of 100 ms. Each sleep gives background threads time, and idle then runs
		// whatever they posted to the main looper. peek leaves the queued start in place for
		// getNextStartedActivity below, which prints null if none came.
		for (int i = 0; i < 50 && shadowOf(cover).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("then opens: " + shadowOf(cover).getNextStartedActivity());
		server.stop();
	}

	/**
	 * Walks the view tree depth first and prints only leaf views whose visibility is VISIBLE,
	 * adding the text of TextViews. A group's own visibility is not checked.
	 */
	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.getVisibility() == View.VISIBLE) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + view.getClass().getSimpleName() + text);
		}
	}
}
