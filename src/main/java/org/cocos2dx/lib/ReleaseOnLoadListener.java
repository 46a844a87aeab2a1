/*
 * Releases one semaphore permit when a load settles, letting a waiting acquire proceed; the entry
 * itself is not examined.
 */
package org.cocos2dx.lib;

import java.util.concurrent.Semaphore;

class ReleaseOnLoadListener implements LoadListener {

    final Cocos2dxSound sound;
    final Semaphore semaphore;

    ReleaseOnLoadListener(Cocos2dxSound sound, Semaphore semaphore) {
        this.sound = sound;
        this.semaphore = semaphore;
    }

    @Override
    public void onLoaded(SoundEntry entry) {
        semaphore.release();
    }
}
