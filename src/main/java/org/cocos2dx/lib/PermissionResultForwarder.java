/*
 * Looks up the pending request data by code and queues a RequestPermissionResultTask with it and
 * both flags through the helper listener's runOnGLThread.
 */
package org.cocos2dx.lib;

final class PermissionResultForwarder
implements Cocos2dxHelper.RequestPermissionResultListener
{
    @Override
    public void onRequestPermissionResult(int requestCode,boolean succeed, boolean never)
    {
        Cocos2dxHelper.RequestPermissionData data = Cocos2dxHelper.sRequestCode2ReqPermissionData.get(requestCode);
        Cocos2dxHelper.sCocos2dxHelperListener.runOnGLThread(new RequestPermissionResultTask(this,requestCode,data,succeed,never));
    }
}
