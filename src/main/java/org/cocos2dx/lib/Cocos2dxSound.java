package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import kr.co.sysavan.soundpoolcompat.SoundPoolCompat;

/**
 * Sound effects. The pool is made, and samples are loaded and unloaded, on the sound thread,
 * where the pool's load completions also arrive; callers wait for a load to complete.
 */
public class Cocos2dxSound {
    static final int MAX_SIMULTANEOUS_STREAMS = 5;

    final Context mContext;
    final HashMap<String, SoundEntry> mPathSoundIDMap = new HashMap<String, SoundEntry>();
    final ArrayList<Integer> mStreamIds = new ArrayList<Integer>();
    SoundPoolCompat mSoundPool;
    float mLeftVolume;
    float mRightVolume;
    private final Handler mSoundHandler;

    public Cocos2dxSound(Context context) {
        mContext = context;
        HandlerThread soundThread = new HandlerThread("Cocos2dxSound");
        soundThread.start();
        mSoundHandler = new Handler(soundThread.getLooper());
        Semaphore done = new Semaphore(0);
        mSoundHandler.post(new SoundPoolInitializer(this, MAX_SIMULTANEOUS_STREAMS, done));
        done.acquireUninterruptibly();
    }

    /**
     * Loads the sample once and waits until its load completes. Returns its sound id, or -1 when
     * the load failed.
     */
    public int preloadEffect(String path) {
        Semaphore loaded = new Semaphore(0);
        mSoundHandler.post(new SoundLoadTask(this, path, new SemaphoreReleaseListener(this, loaded)));
        loaded.acquireUninterruptibly();
        synchronized (this) {
            SoundEntry entry = mPathSoundIDMap.get(path);
            return entry != null && entry.loaded ? entry.soundId : -1;
        }
    }

    /**
     * Plays the sample, loading it first if needed. Returns the stream id, or -1.
     */
    public int playEffect(String path, boolean loop) {
        SoundEntry entry;
        synchronized (this) {
            entry = mPathSoundIDMap.get(path);
        }
        if (entry == null || !entry.loaded) {
            Semaphore loaded = new Semaphore(0);
            mSoundHandler.post(new SoundLoadTask(this, path, new ReleaseOnLoadListener(this, loaded)));
            loaded.acquireUninterruptibly();
        }
        synchronized (this) {
            entry = mPathSoundIDMap.get(path);
            if (entry == null || !entry.loaded) {
                return -1;
            }
            int streamId = mSoundPool.play(entry.soundId, mLeftVolume, mRightVolume, 1, loop ? -1 : 0, 1.0f);
            entry.streamIds.add(streamId);
            synchronized (mStreamIds) {
                mStreamIds.add(streamId);
            }
            return streamId;
        }
    }

    public void unloadEffect(String path) {
        mSoundHandler.post(new SoundUnloadTask(this, path));
    }

    /**
     * Starts loading the sample from the app's assets and returns its sound id. Assets may be
     * stored compressed, so the sample is read from a copy in the cache folder.
     */
    int createSoundIDFromAsset(SoundEntry entry) {
        int soundId = 0;
        File file = new File(mContext.getCacheDir(), entry.path);
        try (InputStream in = mContext.getAssets().open(entry.path)) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            soundId = mSoundPool.load(file.getPath());
        } catch (Exception e) {
            Log.e("Cocos2dxSound", "error loading " + entry.path, e);
        }
        if (soundId == 0) {
            // No load started, so no completion will come: the waiters hear of the failure now.
            for (LoadListener listener : entry.pendingListeners) {
                listener.onLoaded(entry);
            }
            entry.pendingListeners.clear();
            return -1;
        }
        return soundId;
    }

    /**
     * Stops the sound system. Samples still loading are released as soon as their load completes.
     */
    public void end() {
        synchronized (this) {
            for (SoundEntry entry : mPathSoundIDMap.values()) {
                if (entry.loaded) {
                    mSoundPool.unload(entry.soundId);
                }
            }
            mPathSoundIDMap.clear();
            mSoundPool.setSoundEventListener(new LoadCompleteListener(this));
        }
        synchronized (mStreamIds) {
            mStreamIds.clear();
        }
    }
}
