package kr.co.sysavan.soundpoolcompat;

/**
 * Takes the platform pool's events: a sample's load completion (stream id 0), with its status.
 */
public interface SoundEventListener {
    void onSoundEvent(SoundPoolBackend soundPool, int sampleId, int status, int streamId);
}
