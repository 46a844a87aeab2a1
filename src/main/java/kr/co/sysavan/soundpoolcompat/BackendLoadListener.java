/*
 * Bridges the platform pool's load callback to the SoundEventListener that the backend holds at
 * that moment.
 */
package kr.co.sysavan.soundpoolcompat;

import android.media.SoundPool;

/**
 * Hands the platform pool's load completions to the backend's SoundEventListener.
 */
class BackendLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundPoolBackend backend;

    BackendLoadListener(SoundPoolBackend backend) {
        this.backend = backend;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // The volatile field is read once into a local, so a listener swapped or cleared between
        // the null check and the call cannot be dereferenced as null.
        SoundEventListener listener = backend.listener;
        if (listener != null) {
            // Load events carry stream id 0.
            listener.onSoundEvent(backend, sampleId, status, 0);
        }
    }
}
