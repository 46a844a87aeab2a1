/*
 * Passes a move event's parallel arrays of pointer ids and x and y positions to the renderer's
 * handleActionMove, keeping the arrays by reference.
 */
package org.cocos2dx.lib;

class ActionMoveRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  final int[] ids;
  final float[] xs;
  final float[] ys;
  
  ActionMoveRunnable(Cocos2dxGLSurfaceView view, int[] ids, float[] xs, float[] ys)
  {
    this.view = view;
    this.ids = ids;
    this.xs = xs;
    this.ys = ys;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.handleActionMove(ids, xs, ys);
  }
}
