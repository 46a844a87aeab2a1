package org.cocos2dx.lib;

import kr.co.sysavan.soundpoolcompat.OnLoadCompleteListener;
import kr.co.sysavan.soundpoolcompat.SoundPoolCompat;

class SoundPoolLoadListener implements OnLoadCompleteListener {
    final Cocos2dxSound sound;

    SoundPoolLoadListener(Cocos2dxSound sound) {
        this.sound = sound;
    }

    @Override
    public void onLoadComplete(SoundPoolCompat soundPool, int sampleId, int status) {
        synchronized (sound) {
            // Finds the entry by soundId; the first match is handled and the call ends.
            for (SoundEntry entry : sound.mPathSoundIDMap.values()) {
                if (entry.soundId == sampleId) {
                    // Status 0 counts as loaded. On failure the listeners are still notified, with
                    // loaded false.
                    entry.loaded = (status == 0);
                    for (LoadListener listener : entry.pendingListeners) {
                        listener.onLoaded(entry);
                    }

                    // Cleared so that each listener fires once. soundId stays set, so
                    // SoundLoadTask starts no second load for a failed entry.
                    entry.pendingListeners.clear();
                    return;
                }
            }
            // No entry: the sound was unloaded while it loaded, so its sample goes now.
            soundPool.unload(sampleId);
        }
    }
}
