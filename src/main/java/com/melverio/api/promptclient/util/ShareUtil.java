/*
 * Builds and launches the share intent for a game result.
 */
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;

import com.melverio.api.promptclient.PublisherType;
import com.melverio.duck2.R;

public class ShareUtil {

	/**
	 * Offers a plain-text message naming the score, the mode and the store link through a chooser.
	 * image is not attached; every caller passes null.
	 */
	public static void share(Activity activity, String score, String modeDesc, ShareMsgType type,
			String image) {
		String link = PublisherType.CURRENT.getSharePrefix() + activity.getPackageName();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The content string gets three format arguments in this order: score, mode description,
		// store link. Its placeholders must follow that order.
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(type.getContentId(), score, modeDesc, link));
		// The chooser, titled with the share button's label, lets the player pick any app that
		// takes plain text.
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.dialog_share_btn)));
	}
}
