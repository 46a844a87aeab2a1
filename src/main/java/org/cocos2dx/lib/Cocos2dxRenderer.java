package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread: draws the engine's frames and passes input and lifecycle events to it.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    /**
     * Set when the surface is made and on resume: the next frame initialises the engine first.
     */
    volatile boolean mCallInitFlag = false;
    private int mWidth;
    private int mHeight;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mCallInitFlag = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        Cocos2dxEngine.surfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mCallInitFlag) {
            mCallInitFlag = false;
            Cocos2dxEngine.init(mWidth, mHeight);
        }
        Cocos2dxEngine.render();
    }

    void handleActionDown(int id, float x, float y) {
        Cocos2dxEngine.touchesBegin(id, x, y);
    }

    void handleActionMove(int[] ids, float[] xs, float[] ys) {
        Cocos2dxEngine.touchesMove(ids, xs, ys);
    }

    void handleKeyDown(int keyCode) {
        Cocos2dxEngine.keyDown(keyCode);
    }

    void handleKeyUp(int keyCode) {
        Cocos2dxEngine.keyUp(keyCode);
    }

    void handleInsertText(String text) {
        Cocos2dxEngine.insertText(text);
    }

    void handleOnPause() {
        Cocos2dxEngine.onPause();
    }

    void handleOnResume() {
        Cocos2dxEngine.onResume();
    }
}
