/*
 * Reacts to any sound event from the backend by calling release on that same pool with the event's
 * sample id, whatever the status.
 */
package org.cocos2dx.lib;

import kr.co.sysavan.soundpoolcompat.SoundEventListener;
import kr.co.sysavan.soundpoolcompat.SoundPoolBackend;

class LoadCompleteListener implements SoundEventListener {

    final Cocos2dxSound sound;


    LoadCompleteListener(Cocos2dxSound sound) {
        this.sound = sound;
    }

    @Override
    public void onSoundEvent(SoundPoolBackend soundPool, int sampleId, int status, int streamId) {
        soundPool.release(sampleId);
    }
}
