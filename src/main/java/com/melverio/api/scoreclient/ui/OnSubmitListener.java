/*
 * Receives the outcome of a HighScoresHelper submission on the main thread.
 */
package com.melverio.api.scoreclient.ui;

/**
 * Called once the high-score server accepted a score: userName is the name typed in the input-name
 * dialog, or null when the stored name was used.
 */
public interface OnSubmitListener {
	void OnSubmit(String userName);
}
