/*
 * Counts the bullets of the current gun. full sets the count to the maximum, and the reloading
 * flag is only stored here for callers to set and read.
 */
package com.melverio.duck.sprite;

/* 弹夹 */
public class BallInfo {
	private int _maxCount;
	private int _currentCount;
	private boolean _reloading;

	public void setMaxCount(int maxCount) {
		_maxCount = maxCount;
	}

	public int getMaxCount() {
		return _maxCount;
	}

	public void full() {
		_currentCount = _maxCount;
	}

	public boolean isFull() {
		return _currentCount == _maxCount;
	}

	public boolean isEmpty() {
		return _currentCount == 0;
	}

	public int getCurrentCount() {
		return _currentCount;
	}

	public void deleteBall() {
		_currentCount--;
	}

	public boolean isReloading() {
		return _reloading;
	}

	public void setReloading(boolean reloading) {
		_reloading = reloading;
	}
}
