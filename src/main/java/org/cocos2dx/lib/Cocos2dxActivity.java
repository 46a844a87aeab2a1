/*
 * Creates the Cocos2dxHandler, initializes Cocos2dxHelper with this activity, and installs the GL
 * surface view with its renderer and touch listener. Lifecycle calls are passed on to the helper
 * and then to the view. Engine requests reach this activity through the helper's listener
 * interface. Dialog requests go to the main-looper handler, and runnables go to the GL thread
 * through the view's queue.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The game's activity: its surface view runs the engine, and Cocos2dxHelper takes the engine's
 * calls. The keep-screen-on flag is dropped after mKeepScreenOnTimeout ms without a touch.
 */
public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
    /**
     * Holds the last touch time in milliseconds. It is volatile so that a write from one thread is
     * seen by another.
     */
    volatile long mLastTouchedTime;
    /**
     * Defaults to 0, which, as setKeepScreenOnTimeout states, keeps the screen on.
     */
    long mKeepScreenOnTimeout = 0L;
    boolean mRemovedKeepScreenOnFlag = false;
    Cocos2dxHandler mHandler;
    /**
     * A single runnable instance is kept so that onDestroy can remove exactly the pending check
     * from the handler.
     */
    final Runnable mCheckTouchTimeout = new KeepScreenOnRunnable(this);
    Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Cocos2dxHandler(this);
        // Must come before the helper's other methods, which dereference the context, sound and
        // accelerometer that init stores.
        Cocos2dxHelper.init(this);

        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        // GLSurfaceView needs its renderer set before its onResume and onPause are called, and
        // this activity calls those later from its own lifecycle.
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setOnTouchListener(new TouchTimestampListener(this));
        setContentView(mGLSurfaceView);

        // The flag starts set and the touch time starts now, so the first check, 5000 ms later,
        // measures idle time from creation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLastTouchedTime = System.currentTimeMillis();
        mHandler.postDelayed(mCheckTouchTimeout, 5000L);
    }

    /**
     * Milliseconds without a touch after which the screen may turn off; 0 keeps it on.
     */
    public void setKeepScreenOnTimeout(long timeout) {
        mKeepScreenOnTimeout = timeout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper resumes before the view, so the accelerometer is re-registered before the GL
        // thread restarts.
        Cocos2dxHelper.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending check first keeps it from running after the activity is gone. Then
        // the helper ends its sound before the activity is torn down.
        mHandler.removeCallbacks(mCheckTouchTimeout);
        Cocos2dxHelper.end();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is passed on. An empty array, as for an interrupted request,
        // counts as denied.
        Cocos2dxHelper.onRequestPermissionResult(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void showDialog(String title, String message) {
        // Title and message travel as a two-element array, the layout Cocos2dxHandler reads back.
        // Posting to the main-looper handler lets this be called from any thread.
        mHandler.sendMessage(mHandler.obtainMessage(Cocos2dxHandler.HANDLER_SHOW_DIALOG, new String[] {title, message}));
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // queueEvent runs the runnable on the GL thread, in order with the view's own queued input
        // events.
        mGLSurfaceView.queueEvent(runnable);
    }
}
