/*
 * A dialog click listener that keeps a handler reference but takes no action on any button press.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  final Cocos2dxHandler handler;
  
  NoOpClickListener(Cocos2dxHandler cocos2dxHandler)
  {
    handler = cocos2dxHandler;
  }
  
  public void onClick(DialogInterface dialogInterface, int n) {}
}
