/*
 * Defines one message type, which carries a title and a message. On the main looper it builds and
 * shows an alert dialog with a single OK button.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The activity's main-thread handler: shows the message dialogs that the engine asks for.
 */
public class Cocos2dxHandler extends Handler {
    public static final int HANDLER_SHOW_DIALOG = 1;

    final Cocos2dxActivity activity;

    public Cocos2dxHandler(Cocos2dxActivity activity) {
        // Bound to the main looper, so dialogs are always built on the UI thread, whichever thread
        // sent the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == HANDLER_SHOW_DIALOG) {
            // Expects the two-element array that Cocos2dxActivity.showDialog packs, with the title
            // first and the message second.
            String[] titleAndMessage = (String[]) msg.obj;
            new AlertDialog.Builder(activity)
                    .setTitle(titleAndMessage[0])
                    .setMessage(titleAndMessage[1])
                    .setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
                    .create()
                    .show();
        }
    }
}
