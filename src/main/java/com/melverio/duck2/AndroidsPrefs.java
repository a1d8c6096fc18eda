/*
 * Persists game settings and progress in the app's default SharedPreferences. It holds the
 * unlocked gun level and score for each difficulty, plus the current level, mode, selected gun,
 * life, money, minimum level, and flags for sound and the help screen. Every accessor first calls
 * ensureInit, which lazily caches the preferences object in a static field, so callers may pass
 * any Context. The mode-indexed methods route 0, 1 and 2 to the easy, normal and hard keys, and
 * each setter writes synchronously with commit.
 */
package com.melverio.duck2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AndroidsPrefs {

    /**
     * These strings are the stored keys and are read back exactly as written, so renaming any of
     * them loses the values already saved under the old key.
     */
    private static final String GUN_LEVEL = "gun_level";
    private static final String SOUND_EFFECT = "sound";

    private static final String EASY_GUN = "easy_gun";
    private static final String EASY_SCORE = "easy_sorce";

    private static final String NORMAL_GUN = "normal_gun";
    private static final String NORMAL_SCORE = "normal_sorce";

    private static final String HARD_GUN = "hard_gun";
    private static final String HARD_SCORE = "hard_sorce";

    private static final String GAME_LEVEL = "Game Level";
    private static final String GAME_MODE = "Game Mode";
    private static final String GAME_USE_GUN = "Use Gun";
    private static final String LIFE = "life";
    private static final String IS_HELP_SHOWED = "is_help_showed";
    private static final String USER_MONEY = "user_money";
    /**
     * Set once by ensureInit and shared by every method; being static, it outlives any single
     * Activity.
     */
    private static SharedPreferences _preferences;

    private static final String GAME_MIN_LEVEL = "Game Min Level";

    /**
     * Mode 0, 1 or 2 selects easy, normal or hard; any other mode returns 0 without reading
     * storage. A mode with nothing saved also yields 0, the default passed down.
     */
    public static int getUnLock(int mode, Context context) {

        int unLock = 0;
        switch (mode) {
            case 0:
                unLock = AndroidsPrefs.getEasy_Gun(context, 0);
                break;
            case 1:
                unLock = AndroidsPrefs.getNormal_Gun(context, 0);
                break;
            case 2:
                unLock = AndroidsPrefs.getHard_Gun(context, 0);
                break;
            default:
                break;
        }
        return unLock;
    }

    /**
     * An unknown mode falls through to default and nothing is written.
     */
    public static void setUnLock(int mode, Context context, int level) {
        switch (mode) {
            case 0:
                AndroidsPrefs.setEasy_Gun(context, level);
                break;
            case 1:
                AndroidsPrefs.setNormal_Gun(context, level);
                break;
            case 2:
                AndroidsPrefs.setHard_Gun(context, level);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same mode mapping as getUnLock, so it returns 0 both for an unknown mode and for a
     * mode with no saved score, and callers cannot tell the two apart.
     */
    public static int getScore(int mode, Context context) {

        int score = 0;
        switch (mode) {
            case 0:
                score = AndroidsPrefs.getEasy_Score(context, 0);
                break;
            case 1:
                score = AndroidsPrefs.getNormal_Score(context, 0);
                break;
            case 2:
                score = AndroidsPrefs.getHard_Score(context, 0);
                break;
            default:
                break;
        }
        return score;
    }

    /**
     * Overwrites whatever is stored without comparing, so keeping only a best score is left to the
     * caller.
     */
    public static void setScore(int mode, Context context, int score) {
        switch (mode) {
            case 0:
                AndroidsPrefs.setEasy_Score(context, score);
                break;
            case 1:
                AndroidsPrefs.setNormal_Score(context, score);
                break;
            case 2:
                AndroidsPrefs.setHard_Score(context, score);
                break;
            default:
                break;
        }
    }

    /**
     * Resets a run to level 1, no lives, mode "0", gun 0, no money and minimum level 1. Per-mode
     * guns and scores, the global gun level, sound and the help flag are left untouched. The six
     * setters commit separately, so an interruption midway can leave a partial reset.
     */
    public static void initStore(Context context) {
        setGameLevel(context, 1);
        setLife(context, 0);
        setGameMode(context, String.valueOf(0));
        setUseGun(context, 0);
        setMoneyCount(context, 0);
        AndroidsPrefs.setGameMinLevel(context, 1);
    }

    /**
     * commit writes synchronously on the calling thread and returns a success flag that is ignored
     * here; every setter below follows the same pattern.
     */
    public static void setGameMinLevel(Context context, int level) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(GAME_MIN_LEVEL, level);
        editor.commit();
    }

    public static void setEasy_Gun(Context context, int gunLevel) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(EASY_GUN, gunLevel);
        editor.commit();

    }

    /**
     * The second argument is the default returned when nothing is saved, not a value to store; the
     * same holds for every getter taking a value.
     */
    public static int getEasy_Gun(Context context, int gunlevel) {
        ensureInit(context);
        return _preferences.getInt(EASY_GUN, gunlevel);
    }

    public static void setNormal_Gun(Context context, int gunLevel) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(NORMAL_GUN, gunLevel);
        editor.commit();

    }

    public static int getNormal_Gun(Context context, int gunlevel) {
        ensureInit(context);
        return _preferences.getInt(NORMAL_GUN, gunlevel);
    }

    public static void setHard_Gun(Context context, int gunLevel) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(HARD_GUN, gunLevel);
        editor.commit();

    }

    public static int getHard_Gun(Context context, int gunlevel) {
        ensureInit(context);
        return _preferences.getInt(HARD_GUN, gunlevel);
    }

    public static void setEasy_Score(Context context, int score) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(EASY_SCORE, score);
        editor.commit();

    }

    public static int getEasy_Score(Context context, int score) {
        ensureInit(context);
        return _preferences.getInt(EASY_SCORE, score);
    }

    public static void setNormal_Score(Context context, int score) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(NORMAL_SCORE, score);
        editor.commit();

    }

    public static int getNormal_Score(Context context, int score) {
        ensureInit(context);
        return _preferences.getInt(NORMAL_SCORE, score);
    }

    public static void setHard_Score(Context context, int score) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(HARD_SCORE, score);
        editor.commit();

    }

    public static int getHard_Score(Context context, int score) {
        ensureInit(context);
        return _preferences.getInt(HARD_SCORE, score);
    }

    /**
     * Only the first call assigns; the default preferences file is app-wide, so later contexts
     * would read the same data.
     */
    private static void ensureInit(Context context) {
        if (null == _preferences) {
            _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Defaults to true, so sound stays on until false is stored under the sound key.
     */
    public static boolean isSoundEffectEnable(Context context) {
        ensureInit(context);

        return _preferences.getBoolean(SOUND_EFFECT, true);
    }

    /**
     * The default of 1 matches the value initStore writes.
     */
    public static int getGameMinLevel(Context context) {
        ensureInit(context);
        return _preferences.getInt(GAME_MIN_LEVEL, 1);
    }

    public static void setMoneyCount(Context context, int moneyCount) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(USER_MONEY, moneyCount);
        editor.commit();
    }

    public static int getMoneyCount(Context context, int money) {
        ensureInit(context);
        return _preferences.getInt(USER_MONEY, money);
    }

    /**
     * The mode is stored as a string defaulting to "0", unlike the int mode taken by getUnLock and
     * getScore; for example, Integer.parseInt("2") gives 2, which those methods map to the hard
     * keys.
     */
    public static String getGameMode(Context context) {
        ensureInit(context);
        return _preferences.getString(GAME_MODE, "0");
    }

    public static void setGameMode(Context context, String mode) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putString(GAME_MODE, mode);
        editor.commit();
    }

    /**
     * A single global value, separate from the per-mode keys written by setUnLock and left alone
     * by initStore.
     */
    public static int getGunLevel(Context context) {
        ensureInit(context);
        return _preferences.getInt(GUN_LEVEL, 0);
    }

    public static void setGunLevel(Context context, int gunlevel) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(GUN_LEVEL, gunlevel);
        editor.commit();
    }

    public static int getGameLevel(Context context) {
        ensureInit(context);
        return _preferences.getInt(GAME_LEVEL, 1);
    }

    public static void setGameLevel(Context context, int gameLevel) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(GAME_LEVEL, gameLevel);
        editor.commit();
    }

    public static int getUseGun(Context context) {
        ensureInit(context);
        return _preferences.getInt(GAME_USE_GUN, 0);
    }

    public static void setUseGun(Context context, int gun) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(GAME_USE_GUN, gun);
        editor.commit();
    }

    /**
     * The default of 0 matches what initStore writes.
     */
    public static int getLife(Context context) {
        ensureInit(context);
        return _preferences.getInt(LIFE, 0);
    }

    public static void setLife(Context context, int life) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putInt(LIFE, life);
        editor.commit();
    }

    /**
     * Stays false until markHelpShowed runs; no method here clears it afterward.
     */
    public static boolean isHelpShowed(final Context context) {
        ensureInit(context);

        return _preferences.getBoolean(IS_HELP_SHOWED, false);
    }

    public static void markHelpShowed(final Context context) {
        ensureInit(context);
        Editor editor = _preferences.edit();
        editor.putBoolean(IS_HELP_SHOWED, true);
        editor.commit();
    }
}
