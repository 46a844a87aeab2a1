package org.cocos2dx.lib;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native cocos2d-x engine (C++), which is not rebuilt: each entry point logs the
 * call and keeps what it last received, by entry point name.
 */
public final class Cocos2dxEngine {
    private static final Map<String, String> lastReceived = new ConcurrentHashMap<String, String>();

    private Cocos2dxEngine() {
    }

    /** What the entry point last received, its arguments joined by spaces; null if never called. */
    public static String lastReceived(String entryPoint) {
        return lastReceived.get(entryPoint);
    }

    private static void receive(String entryPoint, Object... args) {
        String values = Arrays.deepToString(args);
        Log.d("Cocos2dxEngine", entryPoint + " " + values);
        lastReceived.put(entryPoint, values.substring(1, values.length() - 1).replace(",", ""));
    }

    static void init(int width, int height) {
        receive("init", width, height);
    }

    static void surfaceChanged(int width, int height) {
        receive("surfaceChanged", width, height);
    }

    static void render() {
        receive("render");
    }

    static void touchesBegin(int id, float x, float y) {
        receive("touchesBegin", id, x, y);
    }

    static void touchesMove(int[] ids, float[] xs, float[] ys) {
        receive("touchesMove", ids, xs, ys);
    }

    static void keyDown(int keyCode) {
        receive("keyDown", keyCode);
    }

    static void keyUp(int keyCode) {
        receive("keyUp", keyCode);
    }

    static void insertText(String text) {
        receive("insertText", text);
    }

    static void onPause() {
        receive("onPause");
    }

    static void onResume() {
        receive("onResume");
    }

    static void accelerometer(float x, float y, float z, long timestamp) {
        receive("accelerometer", x, y, z, timestamp);
    }

    static void requestPermissionResult(int requestCode, boolean granted, boolean shouldShowRationale) {
        receive("requestPermissionResult", requestCode, granted, shouldShowRationale);
    }
}
