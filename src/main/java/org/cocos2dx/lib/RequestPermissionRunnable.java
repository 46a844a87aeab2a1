/*
 * Decides how to obtain one permission: granted reports success at once, a check-only request
 * reports failure, a case needing a rationale with explain text shows a dialog first, and anything
 * else goes straight to the system request. The first two outcomes go through
 * Cocos2dxHelper.onRequestPermissionResult.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;

final class RequestPermissionRunnable implements Runnable {
    final Cocos2dxHelper.RequestPermissionData data;

    RequestPermissionRunnable(Cocos2dxHelper.RequestPermissionData data) {
        this.data = data;
    }
    
    public void run() {
        // A granted permission is reported as success without any prompt.
        if(Cocos2dxHelper.sContext.checkSelfPermission(this.data.permission) == PackageManager.PERMISSION_GRANTED) {
            Cocos2dxHelper.onRequestPermissionResult(this.data.requestCode, true);
            return;
        }

        // Not granted and prompting is not allowed, so failure is reported with no prompt.
        if(this.data.checkOnlyDontRequest) {
            Cocos2dxHelper.onRequestPermissionResult(this.data.requestCode, false);
            return;
        }

        // Both are required; with an empty explain text the dialog is skipped and the system
        // prompt shown directly.
        if(Cocos2dxHelper.shouldShowRequestPermissionRationale(this.data.permission) && !TextUtils.isEmpty(this.data.explainText)) {
            CharSequence appname = Cocos2dxHelper.sContext.getPackageManager().getApplicationLabel(Cocos2dxHelper.sContext.getApplicationInfo());
            String appnameStr = appname.toString();
            // Every ${appname} placeholder in the text becomes the app's label.
            String explainStr = this.data.explainText.replace("${appname}", appnameStr);
            AlertDialog dlg = new AlertDialog.Builder(Cocos2dxHelper.sContext).setTitle(R.string.sspatcher_notice_dlg_title).setMessage(explainStr).setPositiveButton(R.string.sspatcher_dlg_confirm, null).create();
            // The confirm button has no listener of its own; the request is made from the
            // dismissal.
            dlg.setOnDismissListener(new PermissionDismissListener(this));
            dlg.show();
            return;
        }

        Cocos2dxHelper.sContext.requestPermissions(new String[]{ this.data.permission }, this.data.requestCode);
    }
    
}
