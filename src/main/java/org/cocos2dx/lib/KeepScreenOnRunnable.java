package org.cocos2dx.lib;

import android.view.Window;
import android.view.WindowManager;

/**
 * A periodic check that drops the keep-screen-on flag after touch inactivity.
 */
class KeepScreenOnRunnable
  implements Runnable
{
  final Cocos2dxActivity activity;
  
  KeepScreenOnRunnable(Cocos2dxActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    // Clears the keep-screen-on flag once no touch happened within the timeout, restores it otherwise
    if (activity.mKeepScreenOnTimeout > 0L)
    {
      Window window = activity.getWindow();
      if (window != null) {
        if (System.currentTimeMillis() - activity.mLastTouchedTime > activity.mKeepScreenOnTimeout)
        {
          window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          activity.mRemovedKeepScreenOnFlag = true;
        } else if (activity.mRemovedKeepScreenOnFlag) {
          activity.mRemovedKeepScreenOnFlag = false;
          window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
      }
    }
    // Reposted every time, so the check keeps running even when the timeout is 0 or there is no
    // window.
    activity.mHandler.postDelayed(activity.mCheckTouchTimeout, 5000L);
  }
}
