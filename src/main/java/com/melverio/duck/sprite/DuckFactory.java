/*
 * Builds the ducks of one wave from the activity's level and mode. The enum's single INSTANCE
 * holds the one random source.
 */
package com.melverio.duck.sprite;

import com.melverio.duck2.GameActivity;
import com.melverio.duck2.GameApplication;
import com.melverio.duck2.GameControl;

import java.util.ArrayList;
import java.util.Random;

/* 按级别和难度生成一波鸭子 */
public enum DuckFactory {
	INSTANCE;

	private static final int MAX_COUNT = 10;
	private static final long APPEAR_DELAY = 1000; // ms between two ducks
	private static final float SPEED = 0.06f; // px per ms in easy mode

	private Random _random = new Random();

	/**
	 * Level n brings n + 2 ducks, at most MAX_COUNT; every second duck is type 2 from level 2 and
	 * every third type 3 from level 3. Middle flies 1.5 times and hard 2 times as fast as easy.
	 */
	public ArrayList<AbstractSprite> generalDuck(GameControl gameControl) {
		GameActivity activity = gameControl.get_gameActivity();
		int level = activity.get_level().getLevel();
		// Level 3 gives 5 ducks of types 1, 2, 3, 2, 1, since i 2 meets the type-3 rule first.
		// Level 8 or more gives 10.
		int count = Math.min(level + 2, MAX_COUNT);
		float speed = SPEED
				* (1 + 0.5f * GameApplication.getModeInt(activity.get_mode()));
		ArrayList<AbstractSprite> ducks = new ArrayList<AbstractSprite>();
		for (int i = 0; i < count; i++) {
			int type = 1;
			if (level >= 3 && i % 3 == 2) {
				type = 3;
			} else if (level >= 2 && i % 2 == 1) {
				type = 2;
			}
			// Ducks appear one second apart in list order. y is random in 0..287, so the whole
			// duck starts within the height. Vertical speed is random within half the horizontal
			// speed, up or down.
			ducks.add(new FlyDuck(activity.getResources(), type, i
					* APPEAR_DELAY, _random.nextInt(320 - FlyDuck.HEIGHT),
					_random.nextBoolean(), speed, (_random.nextFloat() - 0.5f)
							* speed));
		}
		return ducks;
	}
}
