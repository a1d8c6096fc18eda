/*
 * Implements SoundManager with every method empty, so sound calls do nothing.
 */
package com.melverio.duck2;

public class MockSoundManager implements SoundManager {

	public void playBackground() {
	}

	public void playSoundEffect(Type type) {
	}

	public void release() {
	}

	public void stopBackground() {
	}

}
