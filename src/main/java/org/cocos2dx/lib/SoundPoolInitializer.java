package org.cocos2dx.lib;

import android.media.AudioManager;
import android.os.Build;

import java.util.concurrent.Semaphore;

import kr.co.sysavan.soundpoolcompat.SoundPoolCompat;

/**
 * A runnable used to asynchronously initialize the SoundPool.
 */
class SoundPoolInitializer implements Runnable {
    final Cocos2dxSound sound;
    final int maxStreams;

    final Semaphore doneSignal;

    /**
     * Constructs a new SoundPoolInitializer.
     *
     * @param sound      The Cocos2dxSound instance.
     * @param maxStreams The maximum number of concurrent streams.
     * @param doneSignal The semaphore to release when done.
     */
    SoundPoolInitializer(Cocos2dxSound sound, int maxStreams, Semaphore doneSignal) {
        this.sound = sound;
        this.maxStreams = maxStreams;
        this.doneSignal = doneSignal;
    }

    /**
     * Creates the SoundPool, registers its load listener and releases the semaphore.
     */
    public void run() {
        // The third argument is true only on API 21 (Lollipop) and later.
        sound.mSoundPool = new
                SoundPoolCompat(
                this.maxStreams,
                AudioManager.STREAM_MUSIC,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP,
                true
        );

        // Completions go to SoundPoolLoadListener, which marks entries and notifies their waiters.
        sound.mSoundPool.setOnLoadCompleteListener(new SoundPoolLoadListener(sound));

        sound.mLeftVolume = 0.5f;
        sound.mRightVolume = 0.5f;

        // Released last, so a thread waiting on doneSignal finds the pool, its listener and the
        // volumes already set.
        doneSignal.release();
    }
}
