/*
 * A GLES 2.0 surface that consumes every touch, key and input-method connection. Each event's data
 * is copied into a runnable and sent with queueEvent. Resume is queued after the superclass
 * resumes, and pause is queued before the superclass pauses.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The game's surface. Touches, keys, typed text, pause and resume are queued for the GL thread,
 * where the renderer passes them to the engine.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    Cocos2dxRenderer mCocos2dxRenderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        // The context version must be chosen before setRenderer creates the GL thread.
        setEGLContextClientVersion(2);
        // Lets the view take focus when touched, so key events and the soft keyboard are directed
        // to it.
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mCocos2dxRenderer = renderer;
        // The renderer is kept in the field as well as handed to GLSurfaceView.
        setRenderer(renderer);
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new ResumeRunnable(this));
    }

    @Override
    public void onPause() {
        // The pause is queued before super.onPause pauses the GL thread. In onResume the order is
        // the reverse.
        queueEvent(new PauseRunnable(this));
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so ACTION_POINTER_DOWN matches for whichever
        // finger lands.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // For a down, only the pointer that changed is sent. For example, a second finger
            // landing gives action index 1 and that finger's own pointer id.
            int index = event.getActionIndex();
            queueEvent(new ActionDownRunnable(this, event.getPointerId(index), event.getX(index), event.getY(index)));
            break;
        case MotionEvent.ACTION_MOVE:
            // A move event reports all pointers at once, so every pointer's id and position is
            // copied into parallel arrays before the MotionEvent can be recycled.
            int count = event.getPointerCount();
            int[] ids = new int[count];
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                ids[i] = event.getPointerId(i);
                xs[i] = event.getX(i);
                ys[i] = event.getY(i);
            }
            queueEvent(new ActionMoveRunnable(this, ids, xs, ys));
            break;
        // Up and cancel actions land here and are not passed on.
        default:
            break;
        }
        // Returning true consumes every touch, including the actions that are ignored.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is queued and reported as handled, so none goes on to the default key
        // handling.
        queueEvent(new KeyDownRunnable(this, keyCode));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        queueEvent(new KeyUpRunnable(this, keyCode));
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method open a connection to this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new TextInputConnection(this);
    }

    /**
     * Text typed on the soft keyboard, for the engine.
     */
    public void insertText(String text) {
        // Typed text goes through the same GL-thread queue as touches and keys, so all of them
        // reach the engine in order.
        queueEvent(new InsertTextRunnable(this, text));
    }
}
