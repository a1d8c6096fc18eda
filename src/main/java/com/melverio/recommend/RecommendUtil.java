/*
 * Fetches the current recommendation and opens it only when it differs from the last one kept.
 * fetch runs download on a new thread, then posts the result to the main thread, which compares
 * its link with the stored one, saves it through RecommendPrefs and starts RecommendActivity.
 * download returns null on any I/O or JSON failure, and fetch then does nothing.
 */
package com.melverio.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the current recommendation and opens it once per new recommendation.
 */
public class RecommendUtil {

	private static final String HOST = "http://recommend.example";

	/**
	 * The recommendation server; the system property recommend.host points it elsewhere.
	 */
	public static String getHost() {
		return System.getProperty("recommend.host", HOST);
	}

	/**
	 * Downloads off the main thread; a failed fetch changes nothing.
	 */
	public static void fetch(final Context context) {
		// Bound to the main looper, so the preference check, the save and startActivity run on the
		// UI thread whichever thread called fetch.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final RecommendData data = download();
				if (data == null) {
					return;
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A matching link means this recommendation was already shown, so nothing
						// is saved or opened; a first fetch is compared with the empty string that
						// retrieve gives by default.
						if (data.link.equals(RecommendPrefs.retrieve(context).link)) {
							return;
						}
						RecommendPrefs.save(context, data);
						context.startActivity(new Intent(context, RecommendActivity.class));
					}
				});
			}
		}.start();
	}

	private static RecommendData download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(getHost() + "/recommend").openConnection();
			conn.setConnectTimeout(5000);
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads to end of stream in 1 KB chunks, so the whole body is held in memory before
			// parsing.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// A body that is not JSON, or one missing any of the four keys, makes the parser or
			// getString throw JSONException, which yields null just like a network failure.
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			RecommendData data = new RecommendData();
			data.title = json.getString("title");
			data.desc = json.getString("desc");
			data.link = json.getString("link");
			data.iconUrl = json.getString("icon");
			return data;
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			// Runs on every path, including the null returns, so the stream is closed and the
			// connection released even when parsing fails.
			closeQuiet(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Tolerates null, which download's finally needs when the connection failed before a stream
	 * existed, and swallows close errors so cleanup cannot replace the result.
	 */
	public static void closeQuiet(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
