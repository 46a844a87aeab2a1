package org.cocos2dx.lib;

import android.os.Process;

final class PermissionCheckRunnable implements Runnable {
    final Cocos2dxHelper.RequestPermissionData data;

    PermissionCheckRunnable(Cocos2dxHelper.RequestPermissionData data) {
        this.data = data;
    }
    
    public void run() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        // Checks with this process's pid and uid. 0 is PERMISSION_GRANTED, and no request is ever
        // made here.
        boolean yes = Cocos2dxHelper.sContext.checkPermission(this.data.permission, pid, uid) == 0;
        Cocos2dxHelper.onRequestPermissionResult(this.data.requestCode, yes);
    }
}
