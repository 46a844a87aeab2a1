package kr.co.sysavan.soundpoolcompat;

/**
 * Told when a sample has loaded; status 0 is success.
 */
public interface OnLoadCompleteListener {
    void onLoadComplete(SoundPoolCompat soundPool, int sampleId, int status);
}
