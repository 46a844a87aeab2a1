/*
 * Per-path load state read and changed under the Cocos2dxSound lock: sample id, loaded flag,
 * stream ids and listeners awaiting the load.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashSet;

class SoundEntry {
    public int soundId = -1;//-1表明未进行过加载
    public boolean loaded = false;//是否已加载完成
    public HashSet<Integer> streamIds = new HashSet<>();
    public ArrayList<LoadListener> pendingListeners = new ArrayList<>();
    public String path;

    public SoundEntry(String path) {
        this.path = path;
    }
}
