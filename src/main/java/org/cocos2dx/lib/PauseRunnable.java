/*
 * When run, tells the view's renderer to handle the pause through handleOnPause.
 */
package org.cocos2dx.lib;

class PauseRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  
  PauseRunnable(Cocos2dxGLSurfaceView cocos2dxGLSurfaceView)
  {
    view = cocos2dxGLSurfaceView;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.handleOnPause();
  }
}
