/*
 * Holds a text string and, when run, gives it to the view renderer's handleInsertText.
 */
package org.cocos2dx.lib;

class InsertTextRunnable
  implements Runnable
{
  final Cocos2dxGLSurfaceView view;
  final String text;
  
  InsertTextRunnable(Cocos2dxGLSurfaceView view, String text)
  {
    this.view = view;
    this.text = text;
  }
  
  public void run()
  {
    view.mCocos2dxRenderer.handleInsertText(text);
  }
}
