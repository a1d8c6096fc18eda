/*
 * Gives each duck its timing. calcFrame first counts down the appear delay, then counts down the
 * stay time and only then moves the duck through the subclass's move. Each duck's clock starts on
 * its own first frame, and setPauseTime shifts that clock so paused time is not counted.
 * setIsshoot resets the stay time to the fall time, so a shot duck runs out after falling.
 */
package com.melverio.duck.sprite;

/* 鸭子的状态: 出现, 停留, 被击中, 逃走 */
public abstract class AbstractDuck extends AbstractSprite {
	/**
	 * A shot duck falls this long, then its stay time has run out and GameControl removes it.
	 */
	private static final long FALL_TIME = 1000;

	private int _duck_type;
	private int _costMoney;
	private int _shootNumber;
	private boolean _isshoot;
	protected boolean _right;
	private long _delay; // ms before it appears
	private long _stayTime; // ms left before it escapes
	private boolean _send;
	private long _lastTime; // 0 until the first calcFrame starts the clock

	public AbstractDuck(int duck_type, int costMoney, long delay, long stayTime) {
		_duck_type = duck_type;
		_costMoney = costMoney;
		_delay = delay;
		_stayTime = stayTime;
	}

	@Override
	public void calcFrame(long now) {
		// The first frame only records the time, so no span is counted from the moment the duck
		// was made.
		if (_lastTime == 0) {
			_lastTime = now;
			return;
		}
		long span = now - _lastTime;
		_lastTime = now;
		// The delay can overshoot below zero, and the overshoot is not used for movement. With a
		// delay of 1000 and 300 ms frames it goes 700, 400, 100, -200. The duck then shows at its
		// start position and first moves on the next frame.
		if (_delay > 0) {
			_delay -= span;
			return;
		}
		_stayTime -= span;
		move(span);
	}

	/**
	 * Moves the shown duck by span ms.
	 */
	protected abstract void move(long span);

	/**
	 * The paused span is added to the clock so it does not count. A clock that has not started
	 * yet has nothing to make up.
	 */
	public void setPauseTime(long span) {
		if (_lastTime != 0) {
			_lastTime += span;
		}
	}

	/**
	 * Nothing else runs while paused: setPauseTime moves the clock.
	 */
	public void resumePause() {
	}

	public int getDuck_type() {
		return _duck_type;
	}

	public int getCostMoney() {
		return _costMoney;
	}

	public void addShootNumber() {
		_shootNumber++;
	}

	public int getShootNumber() {
		return _shootNumber;
	}

	public boolean isIsshoot() {
		return _isshoot;
	}

	public void setIsshoot(boolean isshoot) {
		_isshoot = isshoot;
		if (isshoot) {
			_stayTime = FALL_TIME;
		}
	}

	public void setRight(boolean right) {
		_right = right;
	}

	public boolean isDisPlay() {
		return _delay <= 0;
	}

	public long getStayTime() {
		return _stayTime;
	}

	public boolean isSend() {
		return _send;
	}

	public void setSend(boolean send) {
		_send = send;
	}
}
