package kr.co.sysavan.soundpoolcompat;

import android.media.SoundPool;

/** For tests: the platform SoundPool under a SoundPoolCompat, whose shadow completes loads. */
public final class PlatformPool {
    private PlatformPool() {
    }

    public static SoundPool of(SoundPoolCompat compat) {
        return compat.backend.pool;
    }
}
