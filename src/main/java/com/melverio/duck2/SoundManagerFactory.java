/*
 * Chooses the audio backend from the sound-effect preference: the shared SoundManagerImpl when it
 * is enabled, otherwise a new MockSoundManager.
 */
package com.melverio.duck2;

import android.content.Context;

public class SoundManagerFactory {

	public static SoundManager getInstance(Context context){
		SoundManager soundManager;
		
		if(AndroidsPrefs.isSoundEffectEnable(context))
			soundManager = SoundManagerImpl.getInstance(context);
		else
			soundManager = new MockSoundManager();
		
		return soundManager;
	}
	
}
