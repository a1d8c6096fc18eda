/*
 * An EditText that shows the stored player name and lets the player change it, and that also keeps
 * a local SQLite score table. Names are read and written through the shared ScoreClientManager, so
 * the field, the input-name dialog and saved scores all use the one stored name. The database
 * helper is opened and closed on every save.
 */
package com.melverio.api.scoreclient.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melverio.api.scoreclient.Constants;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

/**
 * Shows the player's name and keeps the local score list.
 */
public class UsernameEdit extends EditText {

	/**
	 * Static, so setInputHint affects every field, including ones already created, from their next
	 * showHint call.
	 */
	private static String _inputHint;

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setInputHint(String inputHint) {
		_inputHint = inputHint;
	}

	private ScoreClientManager getManager() {
		return ScoreClientManagerSingleton.init(getContext());
	}

	/**
	 * The hint shows while the field is empty, that is while no name is stored.
	 */
	public void showHint(boolean show) {
		// A stored name replaces the text. With no stored name the current text is left as it is.
		setHint(show ? _inputHint : null);
		String name = getManager().getLocalUserName();
		if (name != null) {
			setText(name);
		}
	}

	/**
	 * Adds the score under the player's name, then keeps only the best scores of that mode, as
	 * many as the local list size.
	 */
	public void saveScore(int score, int mode) {
		String name = getManager().getLocalUserName();
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		values.put("score", score);
		// Scores saved before any name is stored are kept under the default name.
		values.put("name", name == null ? Constants.DEFAULT_LOCAL_USER_NAME : name);
		String m = String.valueOf(mode);
		SQLiteDatabase db = new ScoreDatabase(getContext()).getWritableDatabase();
		db.insert("scores", null, values);
		// Keeps per mode only the top N rows by score, N being the list size. With N 10, an
		// eleventh score of mode 1 deletes the lowest of the eleven, which is the new one if it
		// scored least. Rows of other modes are untouched.
		db.delete("scores", "mode = ? AND _id NOT IN (SELECT _id FROM scores WHERE mode = ?"
				+ " ORDER BY score DESC LIMIT ?)",
				new String[] { m, m, String.valueOf(getManager().getLocalScoreListSize()) });
		db.close();
	}

	/**
	 * A blank name is refused: false, nothing stored.
	 */
	public boolean changeUserName(String userName) {
		String name = userName.trim();
		if (name.length() == 0) {
			return false;
		}
		getManager().setLocalUserName(name);
		setText(name);
		return true;
	}

	/**
	 * A name typed into the field is stored when the player confirms it on the keyboard.
	 */
	@Override
	public void onEditorAction(int actionCode) {
		changeUserName(getText().toString());
		// The name is stored before the default action runs, so it is saved whatever that action
		// does with focus or the keyboard.
		super.onEditorAction(actionCode);
	}

	private static class ScoreDatabase extends SQLiteOpenHelper {

		ScoreDatabase(Context context) {
			// Version 1 with an empty onUpgrade, so the table is created once and never migrated.
			super(context, Constants.DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE scores (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " mode INTEGER, score INTEGER, name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
