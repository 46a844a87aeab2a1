/*
 * Stores the time of every touch in the activity's mLastTouchedTime and returns false, so the
 * event is not consumed and still reaches the view.
 */
package org.cocos2dx.lib;

import android.view.MotionEvent;
import android.view.View;

class TouchTimestampListener
  implements View.OnTouchListener
{
  final Cocos2dxActivity activity;
  
  TouchTimestampListener(Cocos2dxActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    activity.mLastTouchedTime = System.currentTimeMillis();
    return false;
  }
}
