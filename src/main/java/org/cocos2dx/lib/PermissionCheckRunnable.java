package org.cocos2dx.lib;

import android.content.pm.PackageManager;
import android.os.Process;

final class PermissionCheckRunnable implements Runnable {
    final Cocos2dxHelper.RequestPermissionData data;

    PermissionCheckRunnable(Cocos2dxHelper.RequestPermissionData data) {
        this.data = data;
    }
    
    public void run() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        // Checks with this process's pid and uid; no request is ever made here.
        boolean granted = Cocos2dxHelper.sContext.checkPermission(this.data.permission, pid, uid) == PackageManager.PERMISSION_GRANTED;
        Cocos2dxHelper.onRequestPermissionResult(this.data.requestCode, granted);
    }
}
