/*
 * Defines game audio as one-shot effects chosen by Type, plus starting, stopping and releasing
 * background music. Each Type carries a mutable sound id, which an implementation assigns when it
 * loads the clips.
 */
package com.melverio.duck2;

public interface SoundManager {

	public enum Type{

        WoodBoardFallDown,
        Bird1,
        Bird2,
        Bird3,
        Fire,
        OpeningMusic,
        EndingMusic,
        Reload,
        ReloadShort;

        private int _soundId;

		public void setSoundId(int id) {
        	_soundId = id;
		}

        public int getSoundId(){
        	return _soundId;
        }
	}

	public void playSoundEffect(Type type);

	public void playBackground();

	public void stopBackground();
	public void release();
}
