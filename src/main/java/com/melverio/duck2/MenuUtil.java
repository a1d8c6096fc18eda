/*
 * Helpers that add options-menu items and open market search pages through ACTION_VIEW intents.
 */
package com.melverio.duck2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

public class MenuUtil {

	public static MenuItem addMenu(Menu menu, int id, Context context) {
		CharSequence title = context.getText(id);

		return addMenu(menu, title);
	}

	public static MenuItem addMenu(Menu menu, CharSequence title) {
		// The item id is the size before adding, minus one. On an empty menu the ids run -1, 0, 1,
		// and so on.
		return menu.add(0, menu.size() - 1, 0, title);
	}
	
	public static void more(Context context){
		Uri marketUri = Uri.parse("market://search?q=pub:\"Sample Games\"");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		context.startActivity(marketIntent);
	}
	
	public static void commentThis(Context context){
		// The search query is this app's name from string resources, wrapped in quotes.
		Uri marketUri = Uri.parse("market://search?q=\"" + context.getString(R.string.app_name) + "\"");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		context.startActivity(marketIntent);
	}
}
