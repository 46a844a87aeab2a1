/*
 * Holds static references that init fills from the activity, and every other method relies on
 * them. Permission checks and requests are recorded by request code and run on the UI thread.
 * Their results are looked up by code and passed on with the rationale flag. Sound calls delegate
 * to Cocos2dxSound, keyed by path. The accelerometer follows an enabled flag across pause and
 * resume. Dialogs go through the listener, which is the activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls that the engine makes into Java: permissions, sound effects, the accelerometer and
 * message dialogs. Cocos2dxActivity sets it up.
 */
public class Cocos2dxHelper {
    static Activity sContext;
    static Cocos2dxHelperListener sCocos2dxHelperListener;
    /**
     * Keyed by request code, so a later request with the same code replaces the earlier entry. A
     * concurrent map lets entries be added on the caller's thread and read on the UI thread.
     */
    static final Map<Integer, RequestPermissionData> sRequestCode2ReqPermissionData = new ConcurrentHashMap<Integer, RequestPermissionData>();
    private static RequestPermissionResultListener sRequestPermissionResultListener;
    static Cocos2dxSound sCocos2dxSound;
    private static Cocos2dxAccelerometer sAccelerometer;
    /**
     * Records what the engine asked for, so that onPause and onResume toggle the sensor only while
     * it is enabled.
     */
    private static boolean sAccelerometerEnabled = false;

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void runOnGLThread(Runnable runnable);
    }

    public interface RequestPermissionResultListener {
        void onRequestPermissionResult(int requestCode, boolean succeed, boolean never);
    }

    static class RequestPermissionData {
        final String permission;
        final int requestCode;
        final String explainText;
        final boolean checkOnlyDontRequest;

        /**
         * checkOnlyDontRequest set to true means a missing permission is reported rather than
         * requested.
         */
        RequestPermissionData(String permission, int requestCode, String explainText, boolean checkOnlyDontRequest) {
            this.permission = permission;
            this.requestCode = requestCode;
            this.explainText = explainText;
            this.checkOnlyDontRequest = checkOnlyDontRequest;
        }
    }

    /**
     * Cocos2dxActivity calls this in onCreate. Calling it again replaces every stored reference.
     */
    public static void init(Cocos2dxActivity activity) {
        sContext = activity;
        sCocos2dxHelperListener = activity;
        sRequestPermissionResultListener = new PermissionResultForwarder();
        sCocos2dxSound = new Cocos2dxSound(activity);
        sAccelerometer = new Cocos2dxAccelerometer(activity);
    }

    public static void onResume() {
        // After a pause, the sensor is registered again only if the engine had enabled it.
        if (sAccelerometerEnabled) {
            sAccelerometer.enable();
        }
    }

    public static void onPause() {
        if (sAccelerometerEnabled) {
            sAccelerometer.disable();
        }
    }

    public static void end() {
        sCocos2dxSound.end();
    }

    // ------------ permissions

    /**
     * Tells the engine whether the permission is granted, asking nobody.
     */
    public static void checkPermission(String permission, int requestCode) {
        // A null explanation together with checkOnlyDontRequest set to true marks this as a pure
        // check.
        RequestPermissionData data = new RequestPermissionData(permission, requestCode, null, true);
        // The entry is recorded before the runnable is posted, so onRequestPermissionResult can
        // find the code when the result arrives.
        sRequestCode2ReqPermissionData.put(requestCode, data);
        sContext.runOnUiThread(new PermissionCheckRunnable(data));
    }

    /**
     * Asks for the permission, first showing explainText (where "${appname}" is the app's label)
     * when the system suggests a rationale. With checkOnlyDontRequest a missing permission is
     * only reported as denied.
     */
    public static void requestPermission(String permission, int requestCode, String explainText, boolean checkOnlyDontRequest) {
        RequestPermissionData data = new RequestPermissionData(permission, requestCode, explainText, checkOnlyDontRequest);
        sRequestCode2ReqPermissionData.put(requestCode, data);
        sContext.runOnUiThread(new RequestPermissionRunnable(data));
    }

    static boolean shouldShowRequestPermissionRationale(String permission) {
        // The platform returns false both before the first request and after the user chose not to
        // be asked again.
        return sContext.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * A request's outcome, from a check or from the system's answer, for the engine.
     */
    static void onRequestPermissionResult(int requestCode, boolean granted) {
        // Codes that were not recorded by checkPermission or requestPermission are dropped without
        // a callback.
        RequestPermissionData data = sRequestCode2ReqPermissionData.get(requestCode);
        if (data != null) {
            // The rationale flag is read when the result arrives, so it reflects the answer just
            // given.
            sRequestPermissionResultListener.onRequestPermissionResult(requestCode, granted,
                    shouldShowRequestPermissionRationale(data.permission));
        }
    }

    static void nativeRequestPermissionResult(int requestCode, boolean granted, boolean shouldShowRationale) {
        // Passes the result straight to the engine with the flags unchanged.
        Cocos2dxEngine.requestPermissionResult(requestCode, granted, shouldShowRationale);
    }

    // ------------ sound effects

    public static int preloadEffect(String path) {
        // Sound effects are identified by path, and each call delegates to the Cocos2dxSound
        // created in init.
        return sCocos2dxSound.preloadEffect(path);
    }

    public static int playEffect(String path, boolean loop) {
        return sCocos2dxSound.playEffect(path, loop);
    }

    public static void unloadEffect(String path) {
        sCocos2dxSound.unloadEffect(path);
    }

    // ------------ accelerometer and dialogs

    public static void enableAccelerometer() {
        // The flag is set together with the registration, so a later pause and resume keep the
        // same state.
        sAccelerometerEnabled = true;
        sAccelerometer.enable();
    }

    public static void disableAccelerometer() {
        sAccelerometerEnabled = false;
        sAccelerometer.disable();
    }

    public static void showDialog(String title, String message) {
        // Through the listener, which init sets to the activity, the dialog ends up on the
        // main-looper handler.
        sCocos2dxHelperListener.showDialog(title, message);
    }
}
