/*
 * Submits a score for a mode, asking for a name first through a dialog the activity hosts when
 * none is stored. When it has to ask, submitHighScore keeps mode, score and listener in static
 * fields and createInputNameDialog reads them back. The activity's onCreateDialog must therefore
 * hand DIALOG_INPUT_NAME to this class. A second submit before the dialog is answered replaces the
 * pending one. The post runs on its own thread and reports back on the main looper.
 */
package com.melverio.api.scoreclient.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.duck2.R;

/**
 * Sends scores to the high-score server, asking for the player's name first when none is stored.
 */
public class HighScoresHelper {

	/**
	 * The dialog id the activity must answer with createInputNameDialog in onCreateDialog.
	 */
	public static final int DIALOG_INPUT_NAME = 1111;

	/**
	 * The pending submission. It is set only on the dialog path and read by the dialog's submit
	 * button.
	 */
	private static int _mode;
	private static int _score;
	private static OnSubmitListener _listener;

	/**
	 * With a stored name the score is sent at once and the listener gets null; without one the
	 * activity shows dialog 1111, which sends it with the typed name; a blank typed name goes to
	 * the listener unsent. adInScore is not used: there is no layout here to hand it.
	 */
	public static void submitHighScore(Activity activity, AdInScore adInScore, int mode, int score,
			OnSubmitListener listener) {
		String name = ScoreClientManagerSingleton.init(activity).getLocalUserName();
		if (name == null) {
			_mode = mode;
			_score = score;
			_listener = listener;
			activity.showDialog(DIALOG_INPUT_NAME);
		} else {
			send(activity, mode, score, name, null, listener);
		}
	}

	/**
	 * The title shows the title of mode _mode and the score. The manager needs setModes and
	 * setTheme first, because getModes and getTheme return null until then.
	 */
	public static Dialog createInputNameDialog(final Activity activity) {
		ScoreClientManager scm = ScoreClientManagerSingleton.init(activity);
		Theme theme = scm.getTheme();
		TextView title = new TextView(activity);
		title.setText(activity.getString(R.string.dialog_input_name, scm.getModes()[_mode], _score));
		title.setTextColor(theme.getTitleColor());
		final EditText edit = new EditText(activity);
		edit.setHint(R.string.name_hint);
		edit.setTextColor(theme.getTextColor());
		return new AlertDialog.Builder(activity).setCustomTitle(title).setView(edit)
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = edit.getText().toString();
						if (name.trim().length() == 0) {
							_listener.OnSubmit(name);
						} else {
							// The typed name is sent as typed, without trimming. It also becomes
							// the listener's argument when the server accepts the score.
							send(activity, _mode, _score, name, name, _listener);
						}
					}
				}).create();
	}

	/**
	 * Posts the score on a new thread; on the main thread, the listener gets result once the
	 * server answers 200, and any failure shows score_error instead.
	 */
	private static void send(final Activity activity, final int mode, final int score,
			final String name, final String result, final OnSubmitListener listener) {
		// The handler is bound to the main looper, so the result code runs on the UI thread
		// whichever thread calls send.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// The base address comes from the scoreclient.server system property, with a
					// built-in default, and /submit is appended to it.
					URL url = new URL(System.getProperty("scoreclient.server", "http://scores.example")
							+ "/submit");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					// The body is form-encoded: mode and score as decimal numbers and the name
					// URL-encoded in UTF-8, so a name "x y" goes as name=x+y.
					out.write(("mode=" + mode + "&score=" + score + "&name="
							+ URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
					out.close();
					// Any status other than 200, including other 2xx codes, counts as a failure
					// and leads to the error toast.
					ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
					conn.disconnect();
				} catch (IOException e) {
					// ok stays false
				}
				// Copied into a final local because the anonymous Runnable can capture only final
				// variables.
				final boolean accepted = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (accepted) {
							listener.OnSubmit(result);
						} else {
							Toast.makeText(activity, R.string.score_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
