package kr.co.sysavan.soundpoolcompat;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The platform SoundPool. Its load completions go to the SoundEventListener set last; events come
 * on the looper of the thread that made the pool.
 */
public class SoundPoolBackend {
    final SoundPool pool;
    volatile SoundEventListener listener;

    SoundPoolBackend(int maxStreams, int streamType, boolean useAudioAttributes) {
        if (useAudioAttributes) {
            pool = new SoundPool.Builder().setMaxStreams(maxStreams)
                    .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build())
                    .build();
        } else {
            pool = new SoundPool(maxStreams, streamType, 0);
        }
        pool.setOnLoadCompleteListener(new BackendLoadListener(this));
    }

    /**
     * Unloads the sample.
     */
    public void release(int sampleId) {
        pool.unload(sampleId);
    }
}
