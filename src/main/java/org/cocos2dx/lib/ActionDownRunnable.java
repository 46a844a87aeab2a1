/*
 * Holds one touch-down pointer id and position, and gives them to the view renderer's
 * handleActionDown when run.
 */
package org.cocos2dx.lib;

class ActionDownRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  final int id;
  final float x;
  final float y;
  
  ActionDownRunnable(Cocos2dxGLSurfaceView view, int id, float x, float y)
  {
    this.view = view;
    this.id = id;
    this.x = x;
    this.y = y;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.handleActionDown(id, x, y);
  }
}
