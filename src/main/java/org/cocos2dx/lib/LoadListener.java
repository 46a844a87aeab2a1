/*
 * Declares the single callback that gives a waiter the settled sound entry.
 */
package org.cocos2dx.lib;

/**
 * 一个外部载入事件的回调接口。
 */
interface LoadListener {
    void onLoaded(SoundEntry entry);
}
