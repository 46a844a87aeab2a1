/*
 * Releases a permit regardless of entry.loaded, including when an unload or failed load settles
 * the entry, so the waiter must check that flag itself.
 */
package org.cocos2dx.lib;

import java.util.concurrent.Semaphore;

/**
 * 一个外部载入事件的回调实现。该实现的功能是：当loaded后，释放semaphore。
 */
class SemaphoreReleaseListener implements LoadListener {
    final Cocos2dxSound sound;
    final Semaphore semaphore;

    SemaphoreReleaseListener(Cocos2dxSound sound, Semaphore semaphore) {
        this.sound = sound;
        this.semaphore = semaphore;
    }

    @Override
    public void onLoaded(SoundEntry entry) {
        semaphore.release();
    }
}
