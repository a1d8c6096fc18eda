/*
 * Title screen: it shows a full-screen cover layout with four buttons and an ad area, and starts
 * tracking and a recommendation fetch. Taps route to the help, options and start screens or to the
 * more-games list. onCreate registers this activity as the listener for every button, so onClick's
 * switch on the view id decides what each tap does. The sound manager is fetched in onResume,
 * which runs before any click is delivered, so onClick can use it without a null check.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.activity.MoreHelper;
import com.melverio.recommend.RecommendUtil;

public class CoverActivity extends Activity implements OnClickListener {

    private SoundManager _soundManager; 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws; the
        // fullscreen flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.cover);

        initBtns();
        // Passing false makes the ad expand toward the bottom.
        AdController.initAdArea(this, false);
        TrackUtil.track(this);
        RecommendUtil.fetch(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reassigned on every return to this screen, for example after coming back from
        // HelpActivity.
        _soundManager = SoundManagerFactory.getInstance(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    // Ends the tracking begun in onCreate before the superclass teardown runs.
    TrackUtil.stopTrack();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for any view routed here, even ids that the default branch
        // ignores.
        _soundManager.playSoundEffect(SoundManager.Type.ReloadShort);

        switch (v.getId()) {
            case R.id.game_quick_start:
                quickStart();
                break;
            case R.id.game_help:
                gotoHelp();
                break;
            case R.id.game_options:
                gotoOptions();
                break;
            case R.id.game_getmore:
                tryMore();
                break;
            default:
                break;
        }
    }

    private void gotoHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);

    }

    private void initBtns() {
        addClickListener(R.id.game_options, this);
        addClickListener(R.id.game_quick_start, this);
        addClickListener(R.id.game_getmore, this);
        addClickListener(R.id.game_help, this);

    }

    private void gotoOptions() {
        Intent intent = new Intent(this, OptionActivity.class);
        startActivity(intent);
    }

    private void quickStart() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    private void tryMore() {
        MoreHelper.showMoreGames(this, AdController.INSTANCE);
    }

    /**
     * findViewById returns null for an id that is absent from R.layout.cover, which would throw
     * NullPointerException here, so every id passed by initBtns must exist in that layout.
     */
    private void addClickListener(int btnId, OnClickListener listener) {
        findViewById(btnId).setOnClickListener(listener);
    }
}
