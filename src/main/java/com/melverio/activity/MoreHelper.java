/*
 * Builds a full-screen dialog with no title, holding a WebView on the current publisher's
 * more-games address and an ad view under it, which the given Ad fills. The ad is requested before
 * the dialog is shown.
 */
package com.melverio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.ads.GoogleAdView;
import com.melverio.Ad;
import com.melverio.api.promptclient.PublisherType;

/**
 * Shows the current publisher's more-games page, with an ad below it.
 */
public class MoreHelper {

	public static void showMoreGames(Activity activity, Ad ad) {
		WebView webView = new WebView(activity);
		// Links open in the same view instead of leaving the game.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(PublisherType.CURRENT.getMoreUrl());

		GoogleAdView adView = new GoogleAdView(activity);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the page all the height the ad leaves, so the ad stays
		// visible below however long the page is.
		layout.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(adView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// false because the ad sits at the bottom of the layout.
		ad.show(activity, adView, false);

		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// Without this the dialog window would wrap its content instead of filling the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
	}
}
