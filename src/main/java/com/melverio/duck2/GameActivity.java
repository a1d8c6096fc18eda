/*
 * Runs one game session. onCreate reads the mode, life, level, money and gun from the launching
 * intent, falling back to stored preferences, then builds a GameControl and binds it to the
 * GameView sized to the display. The lifecycle callbacks pause and resume that controller and the
 * background sound. The orientation sensor is registered only while the activity is resumed, and
 * its tilt readings go to the controller as the aim point. Game state sits in static fields, so it
 * outlives a recreated activity and is reused when onCreate receives a saved state.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.melverio.duck.sprite.Constants;
import com.melverio.duck.sprite.GameLevel;
import com.melverio.duck.sprite.GameMode;
import com.melverio.duck.sprite.Gun;

public class GameActivity extends Activity implements SensorEventListener{
	
    /**
     * Display size in pixels, read when a new game is built and reused when the view is rebound
     * after recreation.
     */
    private static int _width;
    private static int _height;
    private static SoundManager _soundManager;
    /**
     * Being static, the controller survives activity recreation, which the saved-state branch of
     * onCreate relies on.
     */
    private static GameControl gcl;
    private static Gun _gun;
    private static GameLevel _level = new GameLevel();
    private static GameMode _mode = GameMode.EASY; 
    private static int _game_Mode;
    private static int _money;
    private static int _life;
    private static int _game_level;
    private static int _gun_Level;
    private static int _game_min_Level;
    private GameView gv;

	public int get_gun_Level() {
		return _gun_Level;
	}

	public void set_gun_Level(int gun_Level) {
		_gun_Level = gun_Level;
	}


    @Override
    protected void onPause() {
            super.onPause();
            // The game and its sound stop before the sensor is unregistered, so no tilt update
            // reaches a paused game; onResume registers the sensor again.
            gcl.pauseGame();
            _soundManager.stopBackground();
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    protected void onResume() {
            super.onResume();
            // Sound and play restart only when the controller does not report a paused game.
            if(!gcl.isGamePaused()){
            	resumeGame();
            }
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
            gcl.destroy();
    }

	/**
	 * Restarts the background sound before the controller, the reverse of the order used in
	 * onPause.
	 */
	private void resumeGame() {
		_soundManager.playBackground();
		gcl.resumeGame();
	}
	
	public int getMoney() {
		return _money;
	}

	public void setMoney(int money) {
		this._money = money;
	}

	public int getGame_Mode() {
		return _game_Mode;
	}

	public void setGame_Mode(int game_Mode) {
		this._game_Mode = game_Mode;
	}
	
	public GameView getGv() {
		return gv;
	}

	public void setGv(GameView gv) {
		this.gv = gv;
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The font manager is given the font asset before super.onCreate, and setFont is applied
		// only after setContentView, once the inflated views exist.
		CustomizeFontMgr.init(this, "antelope.ttf");
            super.onCreate(savedInstanceState);

            UIHelper.initGameStyle(this);
            setContentView(R.layout.main);

            gv = (GameView)this.findViewById(R.id.game_view);
            CustomizeFontMgr.setFont(this);
           _soundManager = SoundManagerFactory.getInstance(this);

            // A saved state together with a surviving static controller means the activity was
            // recreated mid-game. The existing game is then rebound to the new view with the
            // stored screen size and resumed, not restarted.
            if(savedInstanceState != null && gcl != null ){
                    gcl.init(this);
                    gv.bindGame(gcl, _width, _height);
                    resumeGame();
            }else{
                    // Each value comes from the intent extra when present, or else from
                    // preferences; the money extra is read under the key "momey".
                    _game_Mode = getIntent().getIntExtra("game_mode", Integer.parseInt(AndroidsPrefs.getGameMode(this)));
                    _life = getIntent().getIntExtra("life", AndroidsPrefs.getLife(this));
                    _game_level= getIntent().getIntExtra("level", AndroidsPrefs.getGameLevel(this));                    
                    _money = getIntent().getIntExtra("momey", AndroidsPrefs.getMoneyCount(this, 0));
                    
                	_game_min_Level    = AndroidsPrefs.getGameMinLevel(this);
                    _gun_Level = getIntent().getIntExtra("gun", AndroidsPrefs.getUseGun(this));
                    
	                // A life count of zero or less starts a fresh game: life 0 from preferences
	                // gives 3 lives, level 1, no money and minimum level 1.
	                if(_life<=0){
	                	_life = 3;
	                	_game_level = 1;
	                	_money = 0;
	                	_game_min_Level = 1;
	                }
	                AndroidsPrefs.initStore(this);
	                _level.setLevel(_game_level);
	                _level.setMinlevel(_game_min_Level);
	                
	                // The gun and mode ints are indexes into the Constants arrays, so an
	                // out-of-range value throws here.
	                _gun = Constants.GUNS[_gun_Level];
	                _mode = Constants.MODE[_game_Mode];
                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    _height = dm.heightPixels;
                    _width = dm.widthPixels;

                    // A new controller is created, initialised, bound to the view with the screen
                    // size and then started, in that order.
                    gcl = new GameControl(this,_soundManager); 
                    
                    gcl.init(this);
                    gv.bindGame(gcl, _width, _height);
                    gcl.startGame();
            }
    }

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		// For the orientation sensor, index 1 is pitch and index 2 is roll, both in degrees; they
		// are passed to the controller as the aim position.
		float x = event.values[1];
		float y = event.values[2];
		gcl.setBullEye(x,y);
	}

	public int getHeight() {
		return _height;
	}

	public void setHeight(int height) {
		_height = height;
	}

	public int getWidth() {
		return _width;
	}

	public void setWidth(int width) {
		_width = width;
	}

	public Gun get_gun() {
		return _gun;
	}

	public void set_gun(Gun gun) {
		_gun = gun;
	}

	public GameLevel get_level() {
		return _level;
	}

	public void set_level(GameLevel _level) {
		this._level = _level;
	}

	public GameMode get_mode() {
		return _mode;
	}

	public void set_mode(GameMode _mode) {
		this._mode = _mode;
	}

	public Gun getGun() {
		return _gun;
	}

	public GameControl getGcl() {
		return gcl;
	}

	public void setGcl(GameControl gcl) {
		GameActivity.gcl = gcl;
	}

	public int getGame_level() {
		return _game_level;
	}

	public void setGame_level(int game_level) {
		this._game_level = game_level;
	}

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean res = false;
	    	// Back never leaves the activity directly: the first press pauses, and a press while
	    	// paused ends the game through gameOver. Other keys get the default handling.
	    	if(keyCode == KeyEvent.KEYCODE_BACK){
	    		res = true;
	    		if(gcl.isGamePaused()){
	    			gcl.gameOver();
	    		}else{
	    			gcl.pauseGame();
	    		}
	    	}else{
	    		res = super.onKeyDown(keyCode, event);
	    	}
	    	return res;
	    }

	public int getLife() {
		return _life;
	}

	public void setLife(int _life) {
		this._life = _life;
	}

	         
}
