/*
 * Holds a key code and, when run, passes it to the view renderer's handleKeyDown.
 */
package org.cocos2dx.lib;

class KeyDownRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  final int keyCode;
  
  KeyDownRunnable(Cocos2dxGLSurfaceView view, int keyCode)
  {
    this.view = view;
    this.keyCode = keyCode;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.handleKeyDown(keyCode);
  }
}
