/*
 * Holds the state of one play session of a duck-shooting game (ammo, life, money, ducks and
 * crosshair) and links it to the activity's views. Each frame, calcFrame is called and then
 * drawFrame; drawFrame removes finished ducks, takes a life for escaped ones and calls updateLevel
 * to spawn the next wave or start the next level. Touch moves the crosshair and fires on release
 * through isshoot, which hit-tests ducks and posts score messages to RefreshHandler for the text
 * views. Tilt readings go through setBullEye, which averages samples into a zero point and turns
 * offsets into crosshair speeds. init must run before pause, resume or reload touch the views it
 * looks up.
 */
package com.melverio.duck2;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.duck.sprite.AbstractDuck;
import com.melverio.duck.sprite.AbstractSprite;
import com.melverio.duck.sprite.Background;
import com.melverio.duck.sprite.Ball;
import com.melverio.duck.sprite.BallInfo;
import com.melverio.duck.sprite.BoardFallDown;
import com.melverio.duck.sprite.BullEye;
import com.melverio.duck.sprite.Constants;
import com.melverio.duck.sprite.DuckFactory;
import com.melverio.duck.sprite.FlyDuck;
import com.melverio.duck.sprite.GameLevel;
import com.melverio.duck.sprite.Life;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/* 管理数据，控制刷新 */

public class GameControl {
	private GameActivity _gameActivity;
	private Background bg;
	private Life _slife; // 当前生命值
	private Ball _ball; // 当前子弹数
	private boolean isGameOver = false;
	private int moneyNumber; // 现有钱
	private int life = 4; // 现有生命值
	private ArrayList<AbstractSprite> sprite = new ArrayList<AbstractSprite>(); // 所有精灵
	private Button reloadButton, pauseButton, resumeButton, exit;
	private RelativeLayout pauseBoard;
	private TextView moneyText, game_mode, levelHintText;
	/**
	 * Created with the no-arg Handler constructor, so it is bound to the looper of the thread that
	 * builds this object; message 100 updates money and combo text, message 103 shows the level
	 * hint.
	 */
	private RefreshHandler refreshHandler = new RefreshHandler();
	private BullEye bullEye;
	/**
	 * Doubles as the pause flag: STATE_RUNNING (1) or STATE_PAUSE (0). It starts as running.
	 */
	private int gmode = STATE_RUNNING;
	public static final int STATE_PAUSE = 0;
	public static final int STATE_RUNNING = 1;
	private SoundManager _soundManager;
	private TextView game_hits;
	private int hits;
	/**
	 * Together with _totalShootCount, gives the accuracy that nextLevel uses for its "win" extra.
	 */
	private int _successShootCount = 0;
	private int _totalShootCount = 0;
	/**
	 * The ad area is set up once, on the first pause.
	 */
	private boolean _isAdInited = false;

	/**
	 * True from pauseGame until resumeGame; while set, setBullEye records tilt samples instead of
	 * moving the crosshair.
	 */
	private boolean _isRecalibrate = false;
	private float[] _pitch_samples = new float[SAMPLE_COUNT];
	private float[] _roll_samples = new float[SAMPLE_COUNT];
	private float _pitch_zero_value;
	private float _roll_zero_value;
	private boolean _hasCalibrated = false;
	private int _firstCalibrateCount = 0;
	/**
	 * Set once the sample ring buffer has wrapped, so endRecalibrate averages all SAMPLE_COUNT
	 * entries instead of only the first _currentSampleIndex.
	 */
	private boolean _isSampleCountOverflow;
	private int _currentSampleIndex;
	private static final int SAMPLE_COUNT = 100;
	private View _reloadHintView;
	/**
	 * Posted 500 ms after the magazine empties; it shows the hint only if the magazine is still
	 * empty and no reload has started, so a quick manual reload suppresses it.
	 */
	private Runnable _showReloadHintRunnable = new Runnable() {

		@Override
		public void run() {
			BallInfo info = _ball.getBallInfo();
			if (info.isReloading() == false && info.getCurrentCount() == 0) {
				showReloadHint();
			}
		}
	};
	private Animation _fadeAnimation;

	public int getGmode() {
		return gmode;
	}

	public void setGmode(int gmode) {
		this.gmode = gmode;
	}

	public int getMoneyNumber() {
		return moneyNumber;
	}

	public void setMoneyNumber(int moneyNumber) {
		this.moneyNumber = moneyNumber;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	/**
	 * Clamps life at zero and ends the game there; the life sprite is still updated afterwards, so
	 * it shows 0.
	 */
	public void deleLife() {
		life--;
		if (life <= 0) {
			life = 0;

			gameOver();
		}
		_slife.set_num(life);

	}

	public void nextLevel() {
		if (life <= 0)
			return;
		GameLevel _level = _gameActivity.get_level();
		// Advances the main level and resets the sub-level to 1 before the values are passed to
		// LevelActivity.
		_level.setLevel((_level.getLevel() + 1));
		_level.setMinlevel(1);
		Intent intent = new Intent(get_gameActivity(), LevelActivity.class);
		intent.putExtra("game_mode", _gameActivity.getGame_Mode());
		intent.putExtra("life", life);
		intent.putExtra("level", _level.getLevel());
		intent.putExtra("momey", moneyNumber);
		intent.putExtra("gun", getGunIndex());
		// Win requires at least 98% hits, e.g. 49 of 50 shots gives 0.98 and win=1; the zero check
		// avoids dividing by zero when nothing was fired.
		if (_totalShootCount != 0
				&& ((float) (_successShootCount) / _totalShootCount) >= 0.98f) {
			intent.putExtra("win", 1);
		} else {
			intent.putExtra("win", 0);
		}
		// Set before starting the next activity so a later gameOver or updateLevel call returns at
		// once.
		isGameOver = true;
		_gameActivity.startActivity(intent);
		_gameActivity.finish();

	}

	/**
	 * Matches the current gun against Constants.GUNS by reference and returns its index, or -1
	 * when none matches.
	 */
	private int getGunIndex() {
		for (int i = 0; i < Constants.GUNS.length; i++) {
			if (_gameActivity.getGun() == Constants.GUNS[i]) {
				return i;
			}
		}

		return -1;
	}

	public void gameOver() {
		// Guards against starting GameOverActivity twice, e.g. after a life loss and a press of
		// the exit button.
		if (isGameOver)
			return;
		Intent intent = new Intent(get_gameActivity(), GameOverActivity.class);
		intent.putExtra("game_mode", _gameActivity.getGame_Mode());
		intent.putExtra("momey", moneyNumber);
		_soundManager.playSoundEffect(SoundManager.Type.EndingMusic);
		isGameOver = true;
		get_gameActivity().startActivity(intent);
		_gameActivity.finish();
	}

	public void pauseGame() {
		if (isGameOver)
			return;

		if (isGamePaused())
			return;

		pauseBoard.setVisibility(View.VISIBLE);
		BoardFallDown.startAnimation(_gameActivity, _soundManager, pauseBoard);
		if (!_isAdInited) {
			AdController.initAdArea(_gameActivity, true);
			_isAdInited = true;
		}
		gmode = STATE_PAUSE;
		// Start of the pause; resumeGame subtracts it from the resume time so duck and crosshair
		// timers leave out the paused span.
		pauseTime = System.currentTimeMillis();
		// Tilt readings taken while the pause board is shown become the new zero point when the
		// game resumes.
		startRecalibrate();
	}

	public boolean isGamePaused() {
		return gmode == STATE_PAUSE;
	}

	public void resumeGame() {
		if (isGameOver)
			return;
		pauseBoard.setVisibility(View.GONE);
		resumeTime = System.currentTimeMillis();
		// Every sprite in the list is assumed to be an AbstractDuck; each is told how long the
		// pause lasted.
		for (AbstractSprite s : sprite) {
			((AbstractDuck) s).resumePause();
			((AbstractDuck) s).setPauseTime(resumeTime - pauseTime);
		}
		bullEye.setPauseTime(resumeTime - pauseTime);
		gmode = STATE_RUNNING;
		endRecalibrate();

	}

	public void startGame() {
		if(isGameOver)
			return;
		// Replaces the whole sprite list with a freshly generated wave for the current level.
		sprite = DuckFactory.INSTANCE.generalDuck(this);
	}

	// 更新游戏级别
	public void updateLevel() {
		if(isGameOver)
			return;
		// A wave ends when no sprite is left; after sub-level 10 the game moves to the next level,
		// otherwise the sub-level is raised, a new wave is spawned and message 103 shows
		// "LevelX--Y".
		if ((sprite.size() == 0)) {
			GameLevel _level = _gameActivity.get_level();
			if (_level.getMinlevel() >= 10) {
				nextLevel();
			} else {
				_level.setMinlevel((_level.getMinlevel() + 1));
				startGame();
				Message message = new Message();
				message.what = 103;
				refreshHandler.sendMessage(message);
			}
		}
	};

	private long pauseTime;
	private long resumeTime;

	public GameControl(GameActivity gameActivity, SoundManager soundManager) {
		_gameActivity = gameActivity;
		_soundManager = soundManager;
		BallInfo bInfo = new BallInfo();
		bInfo.setMaxCount(gameActivity.get_gun().getBullets());
		bInfo.full();
		_ball = new Ball(gameActivity.getResources());
		_ball.setBallInfo(bInfo);
		bg = new Background(gameActivity.getResources());
		_slife = new Life(gameActivity.getResources());
		bullEye = new BullEye(gameActivity.getResources());
		bullEye.set_length(get_gameActivity().get_gun().getSight()
				.getCollisionSize());
		bullEye.setGunSight(gameActivity.getGun().getSight());
		bullEye.initGun();
		moneyNumber = _gameActivity.getMoney();
		life = _gameActivity.getLife();
		_slife.set_num(life);
	}

	public void calcFrame(long elapsedTime) {
		bg.calcFrame(elapsedTime);
		_ball.calcFrame(elapsedTime);
		_slife.calcFrame(elapsedTime);
		// calcFrame and drawFrame each reverse the list, so across one frame the order comes back:
		// with [A,B,C], ducks are updated C,B,A and then drawn A,B,C.
		Collections.reverse(sprite);
		for (Iterator<AbstractSprite> it = sprite.iterator(); it.hasNext();) {
			AbstractDuck duck = (AbstractDuck) it.next();
			duck.calcFrame(elapsedTime);

		}
		bullEye.calcFrame(elapsedTime);

	}

	public void drawFrame(Canvas canvas) {
		bg.drawFrame(canvas);
		_ball.drawFrame(canvas);
		_slife.drawFrame(canvas);
		Collections.reverse(sprite);
		for (Iterator<AbstractSprite> it = sprite.iterator(); it.hasNext();) {

			AbstractDuck duck = (AbstractDuck) it.next();
			// An escaped duck is one still displayed, with its stay time used up, never shot and
			// not yet charged; it costs one life and is dropped.
			if (duck.isSend() == false && duck.isDisPlay() == true
					&& duck.getStayTime() <= 0 && duck.isIsshoot()==false) {
				duck.setSend(true);
				deleLife();
				Message message = new Message();
				message.what = 101;
				refreshHandler.sendMessage(message);
				it.remove();
				sprite.remove(duck);
			} else if (duck.getStayTime() <= 0 && duck.isDisPlay()) {
				it.remove();
				sprite.remove(duck);
			}
			// The duck is still drawn this frame even when it was just removed from the list.
			duck.drawFrame(canvas);
		}

		bullEye.drawFrame(canvas);
		// Runs after drawing so an emptied list starts the next wave at the end of the same frame.
		updateLevel();

	}

	/**
	 * Replaces the activity reference and wires up the views; it needs the activity's layout in
	 * place because it inflates the pause ViewStub.
	 */
	public void init(GameActivity gameActivity) {
		this._gameActivity = gameActivity;
		initBtn();
	}

	private void initBtn() {
		GameActivity activity = get_gameActivity();
		ViewStub stub = (ViewStub) activity.findViewById(R.id.gamepause_sub);
		stub.inflate();
		pauseBoard = (RelativeLayout) activity.findViewById(R.id.game_toper);
		reloadButton = (Button) activity.findViewById(R.id.ImageButton01);
		pauseButton = (Button) activity.findViewById(R.id.pause);
		resumeButton = (Button) activity.findViewById(R.id.resume);
		exit = (Button) activity.findViewById(R.id.exit);
		moneyText = (TextView) activity.findViewById(R.id.moneySource);
		game_mode = (TextView) activity.findViewById(R.id.game_mode);
		levelHintText = (TextView) activity.findViewById(R.id.game_praise);
		ImageView gunView = (ImageView) activity.findViewById(R.id.gun);
		gunView.setImageResource(activity.get_gun().getGameGunId());
		game_hits = (TextView) activity.findViewById(R.id.game_hits);
		_reloadHintView = activity.findViewById(R.id.reload_hint);
		moneyText.setText(String.valueOf(moneyNumber));
		game_mode.setText(getGameMode(_gameActivity.getGame_Mode()));
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reloadBullet();
			}
		});
		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pauseGame();
			}
		});
		resumeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resumeGame();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gameOver();
			}
		});

		View gameView = activity.findViewById(R.id.game_view);
		gameView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touch coordinates are normalised to [0,1], clamped, and scaled to a 480x320
				// logical field, e.g. x=600 on a 1200-pixel-wide view becomes 240.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int width = v.getWidth();
					int height = v.getHeight();
					float x = event.getX();
					float y = event.getY();
					float px = x / width;
					if (px < 0) {
						px = 0;
					}
					if (px > 1) {
						px = 1;
					}

					float py = y / height;

					if (py < 0) {
						py = 0;
					}

					if (py > 1) {
						py = 1;
					}
					// 适配屏幕大小 480 320
					position(480 * px, 320 * py);
					break;
				case MotionEvent.ACTION_UP:
					// Firing happens on finger release, and only while the game is running.
					if (gmode == STATE_RUNNING) {
						isshoot();
					}
					break;
				}
				return true;
			}

		});

	}

	public void position(float x, float y) {

		bullEye.set_x((int) x);
		bullEye.set_y((int) y);
	}

	public GameActivity get_gameActivity() {
		return _gameActivity;
	}

	public void set_gameActivity(GameActivity gameActivity) {
		_gameActivity = gameActivity;
	}

	class RefreshHandler extends Handler {

		StringBuilder _sb = new StringBuilder(20);

		private Runnable _hideGameHitsRunnable = new Runnable() {

			@Override
			public void run() {
				game_hits.setVisibility(View.GONE);
			}
		};

		private Runnable _hideLevelHintRunnable = new Runnable() {

			@Override
			public void run() {
				levelHintText.setVisibility(View.GONE);
			}
		};

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				Sorce sc = (Sorce) msg.obj;
				// Money grows by combo count times the killed duck's value, e.g. a 3-hit combo on
				// a duck worth 10 adds 30; a shot that kills nothing leaves both at 0 and adds
				// nothing.
				moneyNumber += sc.hits * sc.number;
				_sb.delete(0, _sb.length());
				_sb.append(moneyNumber);
				moneyText.setText(_sb);
				// The combo banner is shown for shots made during a streak and hidden again after
				// one second.
				if (sc.hits > 1) {
					_sb.delete(0, _sb.length());
					_sb.append("COMBO X ").append(hits);
					game_hits.setText(_sb);
					game_hits.setVisibility(View.VISIBLE);
					game_hits.postDelayed(_hideGameHitsRunnable, 1000);
				}
				break;
			case 103:

				GameLevel _level = _gameActivity.get_level();
				_sb.delete(0, _sb.length());
				_sb.append("Level").append(_level.getLevel()).append("--")
						.append(_level.getMinlevel());

				levelHintText.setText(_sb);
				levelHintText.setVisibility(View.VISIBLE);
				// The level hint stays on screen for 500 ms.
				postDelayed(_hideLevelHintRunnable, 500);
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * No shot is made while the magazine is empty or reloading; the gun's recoil lifts the
	 * crosshair before the hit test.
	 */
	public synchronized void isshoot() {
		boolean isShoot = false;
		if ((_ball.getBallInfo().getCurrentCount() <= 0)
				|| _ball.getBallInfo().isReloading()) {
			return;
		}
		_soundManager.playSoundEffect(SoundManager.Type.Fire);

		bullEye.set_y(bullEye.get_y() - _gameActivity.get_gun().getRecoil().getValue());
		Sorce sc = new Sorce();
		// Only the first sprite under the crosshair is counted, because the loop breaks on the
		// first hit.
		for (int i = 0; i < sprite.size(); i++) {
			AbstractSprite s = sprite.get(i);
			if (isshooted(s, bullEye)) {
				hits++;
				isShoot = true;
				AbstractDuck duck = (AbstractDuck) s;
				// Type 3 ducks die on the third hit and type 2 on the second, any other type on
				// the first; score is filled in only on the killing hit, though every hit raises
				// the combo count.
				if (duck.getDuck_type() == 3) {
					duck.addShootNumber();
					duck.setRight(true);
					if (duck.getShootNumber() == 3) {
						duck.setIsshoot(true);
						sc.hits = hits;
						sc.number = duck.getCostMoney();
					}
				} else if (duck.getDuck_type() == 2) {
					duck.addShootNumber();

					if (duck.getShootNumber() == 2) {
						duck.setIsshoot(true);

						sc.hits = hits;
						sc.number = duck.getCostMoney();
					}
				} else {
					duck.setIsshoot(true);

					sc.hits = hits;
					sc.number = duck.getCostMoney();
				}
				break;
			}
		}
		if (!isShoot) {
			// A miss resets the combo streak to zero.
			hits = 0;
		} else {
			_successShootCount++;
		}
		_totalShootCount++;
		_ball.getBallInfo().deleteBall();
		// An empty magazine schedules the reload hint after 500 ms and an automatic reload after
		// 3000 ms.
		if (_ball.getBallInfo().getCurrentCount() == 0) {
			onBulletEmpty();
		}

		Message message = new Message();
		message.what = 100;
		message.obj = sc;
		refreshHandler.sendMessage(message);

	}

	private void onBulletEmpty() {
		showReloadHintDelayed();
		autoReloadDelayed();
	}

	private void autoReloadDelayed() {
		refreshHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				autoReloadBullet();
			}
		}, 3000);
	}

	/**
	 * Ducks already marked as shot never count. A hit is either the crosshair centre inside the
	 * sprite or within the sight's length of its shoot rectangle; the do-while(false) is a block
	 * that break can leave early.
	 */
	public boolean isshooted(AbstractSprite s, BullEye bullEye) {
		boolean isShoot = false;

		do
		{
			if(((AbstractDuck) s).isIsshoot()){
				break;
			}
			
			if (s.containXY(bullEye.get_centerX(), bullEye.get_centerY())) {
				isShoot = true;
			} else if (pointToRect(s.getRectShoot(), bullEye.get_centerX(), bullEye.get_centerY()) <= bullEye.get_length()) {
				isShoot = true;
			}
				
			if (isShoot) {
				// The hit sound depends on the duck type, and the sprite is cast to FlyDuck to
				// read it.
				int type = ((FlyDuck) s).getDuck_type();
				switch (type) {
				case 1:
					_soundManager.playSoundEffect(SoundManager.Type.Bird1);
					break;
				case 2:
					_soundManager.playSoundEffect(SoundManager.Type.Bird2);
					break;
				case 3:
					_soundManager.playSoundEffect(SoundManager.Type.Bird3);
					break;
				}
			}
		}while(false);

		return isShoot;
	}

	/**
	 * Returns the smallest distance from the point to the four edges of the rectangle (top, left,
	 * bottom, right), built from its centre and size.
	 */
	private double pointToRect(Rect rect, double x0, double y0) {

		double cx = rect.centerX();

		double cy = rect.centerY();
		double width = rect.width();

		double height = rect.height();

		double space = pointToLine(cx - width / 2.0, cy - height / 2.0, width
				/ 2.0 + cx, cy - height / 2.0, x0, y0);
		double space_temp = pointToLine(cx - width / 2.0, cy - height / 2.0,
				cx - width / 2.0, height / 2.0 + cy, x0, y0);

		if (space_temp <= space) {
			space = space_temp;
		}
		space_temp = pointToLine(cx - width / 2.0, height / 2.0 + cy, width
				/ 2.0 + cx, height / 2.0 + cy, x0, y0);

		if (space_temp <= space) {
			space = space_temp;
		}
		space_temp = pointToLine(cx + width / 2.0, cy - height / 2.0, width
				/ 2.0 + cx, height / 2.0 + cy, x0, y0);

		if (space_temp <= space) {
			space = space_temp;
		}

		return space;

	}

	/**
	 * Uses the segment length a and the distances b and c from each end to the point. A point on
	 * an end gives 0; a zero-length segment gives b; when the angle at one end is obtuse the
	 * nearer end's distance is returned; otherwise Heron's formula gives the triangle's height
	 * over a, e.g. segment (0,0)-(4,0) and point (2,3) give area 6 and height 12/4 = 3.
	 */
	private double pointToLine(double x1, double y1, double x2, double y2,
			double x0, double y0) {

		double space = 0;
		double a, b, c;
		a = lineSpace(x1, y1, x2, y2);// 线段的长度

		b = lineSpace(x1, y1, x0, y0);// (x1,y1)到点的距离

		c = lineSpace(x2, y2, x0, y0);// (x2,y2)到点的距离

		if (c <= 0.000001 || b <= 0.000001) {
			space = 0;

		} else if (a <= 0.000001) {

			space = b;
		} else if (c * c >= a * a + b * b) {

			space = b;

		}

		else if (b * b >= a * a + c * c) {

			space = c;

		}

		else {

			double p = (a + b + c) / 2;// 半周长

			double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积

			space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）

		}

		return space;

	}

	private double lineSpace(double x1, double y1, double x2, double y2) {

		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

	}

	/**
	 * Clears the sample buffer position and the zero point; like the other calibration methods it
	 * is synchronized on this object.
	 */
	private synchronized void startRecalibrate() {
		_isRecalibrate = true;
		_currentSampleIndex = 0;
		_isSampleCountOverflow = false;
		_roll_zero_value = 0;
		_pitch_zero_value = 0;
	}

	/**
	 * Averages the samples into the zero point: all 100 if the buffer wrapped, otherwise only the
	 * filled ones, e.g. the 11 startup samples; with no samples the zero point stays 0.
	 */
	private synchronized void endRecalibrate() {
		_isRecalibrate = false;
		int count = SAMPLE_COUNT;
		if (!_isSampleCountOverflow) {
			count = _currentSampleIndex;
		}

		if (count != 0) {
			float _totalX = 0;
			float _totalY = 0;
			for (int i = 0; i < count; i++) {
				_totalX += _pitch_samples[i];
				_totalY += _roll_samples[i];
			}

			_pitch_zero_value = _totalX / count;
			_roll_zero_value = _totalY / count;

		} else {
			_roll_zero_value = 0;
			_pitch_zero_value = 0;
		}

	}

	/**
	 * Writes into a ring buffer of SAMPLE_COUNT entries, wrapping the index back to 0 and flagging
	 * the wrap.
	 */
	private synchronized void recalibrate(float x, float y) {
		_pitch_samples[_currentSampleIndex] = x;
		_roll_samples[_currentSampleIndex] = y;
		_currentSampleIndex++;
		if (_currentSampleIndex == SAMPLE_COUNT) {
			_currentSampleIndex = 0;
			_isSampleCountOverflow = true;
		}
	}

	/**
	 * The first 11 readings (count passes 10 on the eleventh) set the initial zero point, and
	 * readings taken during a pause set a new one.
	 */
	public void setBullEye(float x, float y) {
		if (!_hasCalibrated) {
			if (_firstCalibrateCount == 0) {
				startRecalibrate();
			}
			recalibrate(x, y);
			_firstCalibrateCount++;
			if (_firstCalibrateCount > 10) {
				_hasCalibrated = true;
				endRecalibrate();
			}
		} else if (_isRecalibrate) {
			recalibrate(x, y);
		} else {
			// The pitch offset is inverted and boosted by 1.3 to give the horizontal speed.
			float speedx = -speed(x, _pitch_zero_value);
			speedx *= 1.3;
			float speedy = speed(y, _roll_zero_value);
			// Small positive roll below 0.3 is ignored and larger values are raised to min(s+12,
			// 4s), e.g. 2 becomes 8 and 5 becomes 17; negative roll between -2 and 0 is ignored.
			if (speedy > 0) {
				if (speedy < 0.3) {
					speedy = 0.0f;
				} else {
					speedy = Math.min(speedy + 12, speedy * 4);
				}
			} else if (speedy < 0) {
				if (speedy > -2) {
					speedy = 0.0f;
				}
			}
			bullEye.set_xs(speedx);
			bullEye.set_ys(speedy);
		}
	}

	/**
	 * Offsets under 33 are scaled by 0.75 and larger ones are capped at 25 with their sign kept,
	 * e.g. 10 becomes 7.5 and -40 becomes -25.
	 */
	public float speed(float speed, float zero) {
		speed = speed - zero;
		float absSpeed = Math.abs(speed);
		if (absSpeed < 33) {
			absSpeed *= 0.75f;
		} else {
			absSpeed = 25;
		}
		return Math.signum(speed) * absSpeed;
	}

	/**
	 * Mode 0 is easy, 1 is middle and any other value is hard.
	 */
	public String getGameMode(int gameMode) {
		return gameMode == 0 ? _gameActivity.getString(R.string.easy)
				: gameMode == 1 ? _gameActivity.getString(R.string.middle)
						: _gameActivity.getResources().getString(
								R.string.hard);

	}

	public void destroy() {
		// Money is always saved, while life and level are saved only while the player still has
		// lives.
		AndroidsPrefs.setMoneyCount(_gameActivity, moneyNumber);
		if (life > 0) {
			AndroidsPrefs.setLife(_gameActivity, life);
			AndroidsPrefs.setGameLevel(_gameActivity,
					_gameActivity.getGame_level());
		}
	}

	private void showReloadHintDelayed() {
		refreshHandler.postDelayed(_showReloadHintRunnable, 500);
	}

	private void showReloadHint() {
		_reloadHintView.setVisibility(View.VISIBLE);
		if (_fadeAnimation == null) {
			_fadeAnimation = AnimationUtils.loadAnimation(_gameActivity,
					R.anim.fade);
		}
		_reloadHintView.startAnimation(_fadeAnimation);
	}

	private void hideReloadHint() {
		_reloadHintView.setVisibility(View.INVISIBLE);
	}

	private void autoReloadBullet() {
		// The delayed reload runs only if the magazine is still empty, so a manual reload in the
		// meantime makes it do nothing.
		if (_ball.getBallInfo().isEmpty()) {
			reloadBullet();
		}
	}

	/**
	 * Ignored while a reload is under way, while paused, or when the magazine is full; guns of
	 * level 3 or above play the short reload sound.
	 */
	private synchronized void reloadBullet() {
		if (_ball.getBallInfo().isReloading()) {
			return;
		}
		if (gmode != STATE_RUNNING) {
			return;
		}
		if (_ball.getBallInfo().isFull()) {
			return;
		}

		_ball.getBallInfo().setReloading(true);
		if (_gameActivity.get_gun_Level() >= 3) {
			_soundManager.playSoundEffect(SoundManager.Type.ReloadShort);
		} else {
			_soundManager.playSoundEffect(SoundManager.Type.Reload);
		}

		// The magazine is refilled after the gun's reload delay, and the hint is hidden at once.
		refreshHandler.postDelayed(_reloadFinishRunnable, _gameActivity
				.get_gun().getReload().getValue());
		hideReloadHint();
	}

	/**
	 * Refills the magazine and clears the reloading flag; until this runs, isshoot refuses to
	 * fire.
	 */
	private Runnable _reloadFinishRunnable = new Runnable() {

		@Override
		public void run() {
			_ball.getBallInfo().full();
			_ball.getBallInfo().setReloading(false);
		}
	};
}
