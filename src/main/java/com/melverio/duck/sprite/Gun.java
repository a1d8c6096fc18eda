/*
 * An immutable description of one gun in Constants.GUNS: magazine size, price, sight, recoil and
 * reload. It also holds four drawable ids, for the game screen and for the gun's normal,
 * highlighted and locked look. Nothing here checks that the values or ids make sense together, so
 * the table in Constants is the only source of consistent guns.
 */
package com.melverio.duck.sprite;

public class Gun {
	private int _bullets;
	private int _costMoney;
	private GunSight _sight;
	private Recoil _recoil;
	private Reload _reload;
	private int _gameGunId;
	private int _gunBmpId;
	private int _highlightedId;
	private int _lockedId;

	public Gun(int bullets, int costMoney, GunSight sight, Recoil recoil,
			Reload reload, int gameGunId, int gunBmpId, int highlightedId,
			int lockedId) {
		_bullets = bullets;
		_costMoney = costMoney;
		_sight = sight;
		_recoil = recoil;
		_reload = reload;
		_gameGunId = gameGunId;
		_gunBmpId = gunBmpId;
		_highlightedId = highlightedId;
		_lockedId = lockedId;
	}

	public int getBullets() {
		return _bullets;
	}

	public int getCostMoney() {
		return _costMoney;
	}

	public GunSight getSight() {
		return _sight;
	}

	public Recoil getRecoil() {
		return _recoil;
	}

	public Reload getReload() {
		return _reload;
	}

	public int getGameGunId() {
		return _gameGunId;
	}

	public int getGunBmpId() {
		return _gunBmpId;
	}

	public int getHighlightedId() {
		return _highlightedId;
	}

	public int getLockedId() {
		return _lockedId;
	}
}
