package org.cocos2dx.lib;

class SoundUnloadTask implements Runnable {
    final Cocos2dxSound sound;
    final String path;

    SoundUnloadTask(Cocos2dxSound sound, String path) {
        this.sound = sound;
        this.path = path;
    }

    @Override
    public void run() {
        synchronized (sound) {
            SoundEntry entry = sound.mPathSoundIDMap.get(path);
            if (entry != null) {
                // Removed even while not yet loaded, so a later completion finds no entry and
                // only unloads the sample.
                sound.mPathSoundIDMap.remove(path);
                if (entry.loaded) {//如果已经加载好了，才需要卸载
                    //先让所有池内的东西强制停止
                    for (Integer streamid : entry.streamIds) {
                        // Streams are stopped before unload so nothing keeps playing the sample.
                        sound.mSoundPool.stop(streamid);
                    }

                    //再让pool卸载之
                    sound.mSoundPool.unload(entry.soundId);

                    //重置所有属性
                    entry.soundId = -1;
                    entry.loaded = false;
                    for (LoadListener listener : entry.pendingListeners) {
                        listener.onLoaded(entry);
                    }

                    // The mStreamIds lock is taken inside the sound lock, and this order must be
                    // kept.
                    synchronized (sound.mStreamIds) {
                        sound.mStreamIds.removeAll(entry.streamIds);
                    }
                } else {
                    // Still loading: its waiters hear now, with loaded false.
                    for (LoadListener listener : entry.pendingListeners) {
                        listener.onLoaded(entry);
                    }
                    entry.pendingListeners.clear();
                }
            }
        }
    }
}
