/*
 * After the explanation dialog is dismissed by any means, asks the system for the outer runnable's
 * single permission under its request code.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final RequestPermissionRunnable outer;

    PermissionDismissListener(RequestPermissionRunnable outer) {
        this.outer = outer;
    }
    
    public void onDismiss(DialogInterface dialog) {
        Cocos2dxHelper.sContext.requestPermissions(new String[]{ this.outer.data.permission }, this.outer.data.requestCode);
    }
}
