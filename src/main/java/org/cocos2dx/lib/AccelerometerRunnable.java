/*
 * Carries one accelerometer sample, three axis readings plus a timestamp, and passes them
 * unchanged to Cocos2dxAccelerometer.onSensorChanged when run.
 */
package org.cocos2dx.lib;

final class AccelerometerRunnable
  implements Runnable
{
  final float accelX;
  final float accelY;
  final float accelZ;
  final long timestamp;
  
  AccelerometerRunnable(float x, float y, float z, long time)
  {
    accelX = x;
    accelY = y;
    accelZ = z;
    timestamp = time;
  }
  
  public void run()
  {
    Cocos2dxAccelerometer.onSensorChanged(accelX, accelY, accelZ, timestamp);
  }
}
