/*
 * Delivers a permission outcome to native code: it drops the request from the pending map, then
 * calls nativeRequestPermissionResult with the grant and rationale flags.
 */
package org.cocos2dx.lib;

class RequestPermissionResultTask implements Runnable
{
    final PermissionResultForwarder outer;
    final int requestCode;
    final Cocos2dxHelper.RequestPermissionData data;
    final boolean granted;
    final boolean shouldShowRationale;
    
    RequestPermissionResultTask(PermissionResultForwarder outer, int requestCode, Cocos2dxHelper.RequestPermissionData data, boolean granted, boolean shouldShowRationale) {
        this.outer = outer;
        this.requestCode = requestCode;
        this.data = data;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
    
    public void run() {
        // Removal comes before the native call, so the map no longer holds this request whatever
        // the native side does.
        Cocos2dxHelper.sRequestCode2ReqPermissionData.remove(Integer.valueOf(this.requestCode));
        // The code comes from the data the forwarder looked up by this same request code.
        Cocos2dxHelper.nativeRequestPermissionResult(this.data.requestCode, this.granted, this.shouldShowRationale);
    }
}
