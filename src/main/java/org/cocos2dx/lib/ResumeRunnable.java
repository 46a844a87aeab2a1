/*
 * Marks mCallInitFlag true on the renderer, then calls its handleOnResume.
 */
package org.cocos2dx.lib;

class ResumeRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  
  ResumeRunnable(Cocos2dxGLSurfaceView view)
  {
    this.view = view;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.mCallInitFlag = true;
    view.mCocos2dxRenderer.handleOnResume();
  }
}
