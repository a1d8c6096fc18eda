/*
 * Shows the end-of-game dialog that asks the player to rate the game and can offer sharing the
 * result. The rate link and the share text both use PublisherType.CURRENT's share prefix plus the
 * package name, so both lead to the same store page.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melverio.api.promptclient.PublisherType;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.duck2.R;

public class PromptUtil {

	/**
	 * The dialog after a game: rate opens the store link, share passes the same values to
	 * ShareUtil, close only dismisses. Without showShare the share button is left out.
	 */
	public static void show(final Activity activity, boolean showShare, final ShareMsgType type,
			final String score, final String modeDesc, final String image) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_rate)
				.setPositiveButton(R.string.dialog_rate_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The link is the share prefix followed directly by the package name,
						// opened with ACTION_VIEW so whichever app handles that address takes it.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								PublisherType.CURRENT.getSharePrefix() + activity.getPackageName())));
					}
				})
				.setNegativeButton(R.string.dialog_btn_close, null);
		if (showShare) {
			builder.setNeutralButton(R.string.dialog_share_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ShareUtil.share(activity, score, modeDesc, type, image);
				}
			});
		}
		builder.show();
	}
}
