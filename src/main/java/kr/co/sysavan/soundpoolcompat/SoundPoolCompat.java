package kr.co.sysavan.soundpoolcompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A SoundPool over the platform's, with load completions reported through OnLoadCompleteListener
 * until another SoundEventListener takes the pool's events.
 */
public class SoundPoolCompat implements SoundEventListener {
    final SoundPoolBackend backend;
    private final boolean stopOnUnload;
    private final Map<Integer, Set<Integer>> sampleStreams = new HashMap<Integer, Set<Integer>>();
    private OnLoadCompleteListener onLoadCompleteListener;

    /**
     * @param useAudioAttributes builds the pool with audio attributes (API 21 and later)
     * @param stopOnUnload       unload stops the streams still playing the sample first
     */
    public SoundPoolCompat(int maxStreams, int streamType, boolean useAudioAttributes, boolean stopOnUnload) {
        backend = new SoundPoolBackend(maxStreams, streamType, useAudioAttributes);
        backend.listener = this;
        this.stopOnUnload = stopOnUnload;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        onLoadCompleteListener = listener;
    }

    /**
     * Gives the pool's events to another listener; load completions no longer reach
     * OnLoadCompleteListener.
     */
    public void setSoundEventListener(SoundEventListener listener) {
        backend.listener = listener;
    }

    @Override
    public void onSoundEvent(SoundPoolBackend soundPool, int sampleId, int status, int streamId) {
        OnLoadCompleteListener listener = onLoadCompleteListener;
        if (listener != null) {
            listener.onLoadComplete(this, sampleId, status);
        }
    }

    public int load(String path) {
        return backend.pool.load(path, 1);
    }

    public synchronized int play(int sampleId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        int streamId = backend.pool.play(sampleId, leftVolume, rightVolume, priority, loop, rate);
        if (streamId != 0) {
            sampleStreams.computeIfAbsent(sampleId, id -> new HashSet<Integer>()).add(streamId);
        }
        return streamId;
    }

    public void stop(int streamId) {
        backend.pool.stop(streamId);
    }

    public synchronized void unload(int sampleId) {
        Set<Integer> streams = sampleStreams.remove(sampleId);
        if (stopOnUnload && streams != null) {
            for (int streamId : streams) {
                backend.pool.stop(streamId);
            }
        }
        backend.release(sampleId);
    }
}
