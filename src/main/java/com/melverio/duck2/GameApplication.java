/*
 * Sets up the shared score client once at app start with three mode titles, a local list of 15
 * scores, a title and text colour theme, and a hint for the username field. The static helpers
 * turn a mode index into a label and a GameMode into that index.
 */
package com.melverio.duck2;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.duck.sprite.GameMode;

public class GameApplication extends Application {

    public static final String SHARE_FILE = "share.jpg";

    public static final String[] _modeTitles = {"Easy", "Normal", "Hard"};
    
    @Override
    public void onCreate() {
        super.onCreate();

        ScoreClientManager scm = ScoreClientManagerSingleton.init(this);
        scm.setModes(_modeTitles);
        scm.setLocalScoreListSize(15);

        int titleColor = Color.rgb(0x5b, 0xc0, 0xfb);
        int textColor = Color.rgb(0xff,0xff,0xff);
        Theme theme = new Theme(titleColor, textColor);

        scm.setTheme(theme);

        UsernameEdit.setInputHint("Tap to input");
    }

    /**
     * The index must be 0 to 2, so 1 gives "Normal Mode" and 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getModeDesc(int i) {
        return _modeTitles[i] + " Mode";
    }

    /**
     * The returned values match positions in _modeTitles, so getModeDesc(getModeInt(MIDDLE)) is
     * "Normal Mode"; any other GameMode constant reaches the throw below.
     */
    public static int getModeInt(GameMode gameMode) {
        switch(gameMode){
            case EASY:
                return 0;
            case MIDDLE:
                return 1;
            case HARD:
                return 2;
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }
}
