/*
 * Hosts the game's drawing surface. bindGame must be called before the surface is created, because
 * the draw thread copies the game and size when it is built, and later bindGame calls never reach
 * it. One OnDrawThread starts per created surface and is stopped and joined when the surface is
 * destroyed.
 */
package com.melverio.duck2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private OnDrawThread _drawThread;
    private GameControl _game;

    private int _actualWidth;
    private int _actualHeight;
    
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check keeps a second surfaceCreated from starting a second thread.
        if (_drawThread == null) {
            _drawThread = new OnDrawThread(getHolder(), _game, _actualWidth, _actualHeight);
            _drawThread.start();
        }

    }

    public void bindGame(GameControl game, int actualWidth, int actualHeight) {
        _game = game;
        _actualHeight = actualHeight;
        _actualWidth = actualWidth;
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (_drawThread != null) {
            // The interrupt makes the thread's sleep throw, which ends run, and join then waits
            // for that. Clearing the field lets the next surface start a fresh thread.
            _drawThread.interrupt();
            try {
                _drawThread.join();
            } catch (InterruptedException e) {
            }
            _drawThread = null;
        }
    }
}
