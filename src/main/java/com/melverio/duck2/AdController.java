/*
 * Fills the layout's ad view with AdSense text-and-image ads. initAdArea looks up the view by id
 * and hands it to the shared INSTANCE, whose show builds the request spec and starts
 * auto-refreshing ads.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.view.View;

import com.melverio.Ad;
import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

public class AdController implements Ad {

    public static final String COMPANY_NAME = "ExampleCo";

    public static final String APP_NAME = "Duck Hunt";

    public static final String CLIENT_ID = "ca-mb-app-pub-0000000000000000";

    public static final String CHANNEL_ID = "0000000000";

    public static final String[] KEYWORDS = {"sport"};

    /**
     * One generator shared by every call that picks a keyword.
     */
    private static Random _randomSrc = new Random();

    public final static AdController INSTANCE = new AdController();

    /**
     * The activity must already have a content view containing R.id.ad_area, or findViewById
     * returns null and show does nothing.
     */
    public static void initAdArea(Activity activity, boolean top) {
        GoogleAdView ad = (GoogleAdView)activity.findViewById(R.id.ad_area);
        INSTANCE.show(activity, ad, top);
    }

    @Override
    public void show(Activity activity, GoogleAdView ad, boolean top) {
        // A null view, as from a layout without the ad area, makes the whole method a no-op.
        if (ad != null) {
            ad.setVisibility(View.VISIBLE);

            // KEYWORDS has a single entry, so nextInt(1) always returns 0 and that keyword is
            // used; adding entries makes the choice random.
            String keyword = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];

            // top picks the expand direction: true lets an expanded ad grow upward, false
            // downward.
            AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID)
                    .setCompanyName(COMPANY_NAME)
                    .setAppName(APP_NAME)
                    .setKeywords(keyword)
                    .setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
                    .setChannel(CHANNEL_ID)
                    .setExpandDirection(top ? AdSenseSpec.ExpandDirection.TOP
                            : AdSenseSpec.ExpandDirection.BOTTOM);

            adSenseSpec.setAdTestEnabled(false);

            // Ads reload every 180 seconds, that is 3 minutes, once showAds starts them.
            ad.setAutoRefreshSeconds(180);
            ad.showAds(adSenseSpec);
        }
    }
}
