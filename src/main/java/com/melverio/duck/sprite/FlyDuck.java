/*
 * A duck that, once its delay has passed, flies across the field at a fixed horizontal speed with
 * a vertical drift and turns at the walls. Once shot it falls straight down and shows its die
 * picture. Its pictures depend on type and hits taken, alternate every 150 ms while it flies, and
 * are mirrored while it flies right.
 */
package com.melverio.duck.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.duck2.R;
import com.melverio.duck2.ResourceManager;

/* 飞鸭: 飞过游戏空间, 在里面反弹, 被击中后掉落 */
public class FlyDuck extends AbstractDuck {
	static final int WIDTH = 40;
	static final int HEIGHT = 32;
	private static final long STAY_TIME = 10000;
	/**
	 * A waiting duck stays this far outside the field, beyond every sight's collision size, so
	 * it can't be hit before it appears.
	 */
	private static final int MARGIN = 20;
	private static final float FALL_SPEED = 0.15f; // px per ms
	private static final long FLAP_TIME = 150;
	/**
	 * The costMoney handed to AbstractDuck, by type 1..3. A type outside that range fails in the
	 * constructor.
	 */
	private static final int[] COST = { 10, 20, 50 };
	/**
	 * By type, then by hits taken, the two flap pictures. The pictures face left.
	 */
	private static final int[][][] FLY_IDS = {
			{ { R.drawable.bird_1, R.drawable.bird_2 } },
			{ { R.drawable.bird_elite_1, R.drawable.bird_elite_2 },
					{ R.drawable.bird_elite_injured_1,
							R.drawable.bird_elite_injured_2 } },
			{ { R.drawable.bird_boss_1, R.drawable.bird_boss_2 },
					{ R.drawable.bird_boss_injured_1,
							R.drawable.bird_boss_injured_2 },
					{ R.drawable.bird_boss_grave_injured_1,
							R.drawable.bird_boss_grave_injured_2 } } };
	private static final int[] DIE_IDS = { R.drawable.bird_die_1,
			R.drawable.bird2_die_1, R.drawable.bird3_die_1 };

	private Resources _res;
	private float _speedX; // px per ms, the direction is _right
	private float _speedY;
	private long _flapTime;

	/**
	 * The duck enters from the left when it flies right, else from the right.
	 */
	public FlyDuck(Resources res, int duck_type, long delay, float y,
			boolean right, float speedX, float speedY) {
		super(duck_type, COST[duck_type - 1], delay, STAY_TIME);
		_res = res;
		_width = WIDTH;
		_height = HEIGHT;
		// Flying right, the duck starts at x -60 with its right edge 20 px left of the field.
		// Flying left, it starts at x 500.
		_x = right ? -WIDTH - MARGIN : 480 + MARGIN;
		_y = y;
		_right = right;
		_speedX = speedX;
		_speedY = speedY;
	}

	@Override
	protected void move(long span) {
		if (isIsshoot()) {
			_y += FALL_SPEED * span;
			return;
		}
		_flapTime += span;
		// _speedX stays positive and the direction comes from _right, so a bounce only flips that
		// flag.
		_x += (_right ? _speedX : -_speedX) * span;
		_y += _speedY * span;
		// Bounces only off a wall it flies towards, so a duck still entering flies on.
		if ((_right && _x > 480 - WIDTH) || (!_right && _x < 0)) {
			_right = !_right;
		}
		// The sign of _speedY gives the direction, and only the side the duck moves towards is
		// tested. A duck at y 300 moving down turns up, since 300 is past 288.
		if ((_speedY > 0 && _y > 320 - HEIGHT) || (_speedY < 0 && _y < 0)) {
			_speedY = -_speedY;
		}
	}

	@Override
	public void drawFrame(Canvas canvas) {
		if (!isDisPlay()) {
			return;
		}
		int id;
		if (isIsshoot()) {
			id = DIE_IDS[getDuck_type() - 1];
		} else {
			// The flap picture alternates every 150 ms of flight: _flapTime 0..149 picks 0 and
			// 150..299 picks 1. Hits index the middle array, so while a duck flies its shoot count
			// must stay below its type number.
			id = FLY_IDS[getDuck_type() - 1][getShootNumber()][(int) (_flapTime
					/ FLAP_TIME % 2)];
		}
		BitmapDrawable d = _right ? ResourceManager.getFlipDrawable(_res, id)
				: ResourceManager.getDrawable(_res, id);
		// The picture fills the shoot rectangle, so what is drawn is exactly what can be hit.
		d.setBounds(getRectShoot());
		d.draw(canvas);
	}
}
