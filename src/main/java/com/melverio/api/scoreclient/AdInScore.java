/*
 * Declares one method that takes an Activity and a LinearLayout and returns nothing.
 */
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

public interface AdInScore {
	 void  showAdInScore(Activity activity, LinearLayout layout); 
}
