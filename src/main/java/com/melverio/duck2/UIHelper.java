/*
 * Helpers that give an activity a full-screen, title-less, always-on window and that show or hide
 * a view by id.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UIHelper {

	public static void initGameStyle(Activity activity) {
		// Must be called before the activity sets its content view.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public static void showView(Activity activity, int id, boolean visible){
		View view = activity.findViewById(id);
		if (view != null){
			// GONE also frees the view's layout space; an id not found in the activity is ignored.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}
