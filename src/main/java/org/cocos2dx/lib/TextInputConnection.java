package org.cocos2dx.lib;

import android.view.inputmethod.BaseInputConnection;

/**
 * Hands the text that the soft keyboard commits to the surface view.
 */
class TextInputConnection extends BaseInputConnection {
    final Cocos2dxGLSurfaceView view;

    TextInputConnection(Cocos2dxGLSurfaceView view) {
        super(view, false);
        this.view = view;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        view.insertText(text.toString());
        return true;
    }
}
