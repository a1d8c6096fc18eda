/*
 * Kinds of share message. ShareUtil formats the resource text of a kind with the score, the mode
 * description and the link.
 */
package com.melverio.api.promptclient.util;

import com.melverio.duck2.R;

/**
 * Kinds of share message, each with the string resource of its text.
 */
public enum ShareMsgType {
	ScoreMode(R.string.share_content_score_mode);
	private int _contentId;
	private ShareMsgType(int contentId) {
		_contentId = contentId;
	}
	public int getContentId(){
		return _contentId;
	}
}
