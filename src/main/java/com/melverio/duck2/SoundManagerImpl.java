/*
 * Plays game audio through a SoundPool of nine short clips and a looping MediaPlayer for a
 * background track read from assets. The constructor loads each clip and stores the pool id on its
 * Type constant, which lets playSoundEffect read the id from the enum. playBackground plays the
 * opening clip and posts a runnable that starts the loop after three seconds. stopBackground and
 * release both cancel that pending runnable first. getInstance creates one instance lazily.
 */
package com.melverio.duck2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import java.io.IOException;

public class SoundManagerImpl implements SoundManager {

    private static SoundManagerImpl INSTANCE;

    private static final String BACKGROUND_MUSIC_NAME = "background.ogg";

    private SoundPool _soundPool;
    private Context _context;

    Handler _handler = new Handler();

    private MediaPlayer _mediaPlayer;

	private Runnable _playBackgroundDelayed = new Runnable() {
		
		public void run() {
			try {
				// The isPlaying check keeps repeated calls from restarting the loop. An
				// IllegalStateException, such as one from a player that never got prepared, is
				// printed and ignored.
				if(!_mediaPlayer.isPlaying())_mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};

    private SoundManagerImpl(Context context){
    	// At most nine streams play at once, which matches the nine clips loaded below.
    	_soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
    	// Keeping the application context avoids tying the singleton to the caller's shorter-lived
    	// context.
    	_context = context.getApplicationContext();

        int id = _soundPool.load(_context, R.raw.turn_round, 1);
        Type.WoodBoardFallDown.setSoundId(id);

        id = _soundPool.load(_context, R.raw.bird6, 1);
        Type.Bird1.setSoundId(id);

        id = _soundPool.load(_context, R.raw.bird8, 1);
        Type.Bird2.setSoundId(id);

        id = _soundPool.load(_context, R.raw.bird_b2, 1);
        Type.Bird3.setSoundId(id);

        id = _soundPool.load(_context, R.raw.gunsound_1, 1);
        Type.Fire.setSoundId(id);

        id = _soundPool.load(_context, R.raw.game_over, 1);
        Type.EndingMusic.setSoundId(id);

        id = _soundPool.load(_context, R.raw.begin, 1);
        Type.OpeningMusic.setSoundId(id);

        id = _soundPool.load(_context, R.raw.reolad, 1);
        Type.Reload.setSoundId(id);

        id = _soundPool.load(_context, R.raw.reload_short, 1);
        Type.ReloadShort.setSoundId(id);

        //init background;
        try {
        	AssetFileDescriptor afd = context.getAssets().openFd(BACKGROUND_MUSIC_NAME);
	        _mediaPlayer = new MediaPlayer();
			_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
	        _mediaPlayer.setLooping(true);
	        _mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparing here lets the delayed runnable call start directly. If opening the asset
			// fails, the error is only printed.
			_mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
    }

    public static SoundManagerImpl getInstance(Context context){

    	if (INSTANCE == null){

    		synchronized (SoundManagerImpl.class){
    			if (INSTANCE == null){
    				INSTANCE = new SoundManagerImpl(context);
    			}
    		}
    	}

        return INSTANCE;
    }

	public void playSoundEffect(Type type) {
		// Both channels play at full volume, with priority 1, no repeat and normal rate.
		_soundPool.play(type.getSoundId(), 1f, 1f, 1, 0, 1f);
	}

	public void release() {
		_handler.removeCallbacks(_playBackgroundDelayed);
		_soundPool.release();
		if(_mediaPlayer!=null){
			_mediaPlayer.stop();
			_mediaPlayer.release();
		}
	}

	public void playBackground() {
		playSoundEffect(Type.OpeningMusic);
		_handler.postDelayed(_playBackgroundDelayed, 3000);
	}

	public void stopBackground() {
		_handler.removeCallbacks(_playBackgroundDelayed);
		// pause rather than stop lets a later start resume without preparing again.
		if (_mediaPlayer.isPlaying()) _mediaPlayer.pause();
	}
}
