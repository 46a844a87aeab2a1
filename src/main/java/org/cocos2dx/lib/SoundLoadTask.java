/*
 * Ensures a path has an entry and a load in flight: it creates the entry if absent, queues the
 * listener until the load completes, and starts loading only when soundId is still -1. All map and
 * entry access happens while holding the Cocos2dxSound monitor.
 */
package org.cocos2dx.lib;

/**
 * 加载声音的Runnable：若声音尚未加载则开始加载，加载完成后回调listener。
 */
class SoundLoadTask implements Runnable {
    final Cocos2dxSound sound;
    final String path;
    final LoadListener listener;

    SoundLoadTask(Cocos2dxSound sound, String path, LoadListener listener) {
        this.sound = sound;
        this.path = path;
        this.listener = listener;
    }

    public void run() {

        synchronized (sound) {

            SoundEntry entry = sound.mPathSoundIDMap.get(path);
            if (entry == null) {
                entry = new SoundEntry(path);
                sound.mPathSoundIDMap.put(path, entry);
            }

            //对一个声音的预加载，仅进行一次即可，所以加此判断
            if (!entry.loaded) {
                //如果提供了LoadListener，则加入到pendingListeners中，待声音加载完毕后，进行回调
                if (listener != null) entry.pendingListeners.add(listener);

                // A second request during a load only adds its listener, since soundId is no
                // longer -1.
                if (entry.soundId == -1) {
                    entry.soundId = sound.createSoundIDFromAsset(entry);
                }
            } else {//如果已经加载完毕，则直接回调listener
                if (listener != null) listener.onLoaded(entry);
            }
        }
    }
}
