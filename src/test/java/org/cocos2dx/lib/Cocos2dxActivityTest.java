/*
 * Robolectric tests of Cocos2dxActivity and its helpers, covering input, lifecycle, the
 * accelerometer, the keep-screen-on timer, permissions, sound loading and dialogs. Input and
 * results reach Cocos2dxEngine asynchronously from the GL thread; the engine keeps the last values
 * per entry point as text, which awaitEngine polls. Work on the main looper is driven by advancing
 * the paused looper. The sound tests run blocking preload and play calls on background threads,
 * while the test thread finishes each load through the shadow of the platform pool.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kr.co.sysavan.soundpoolcompat.PlatformPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
    private ActivityController<Cocos2dxActivity> controller;
    private Cocos2dxActivity activity;
    private Cocos2dxGLSurfaceView view;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the GL view and the
        // renderer exist before each test.
        controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        activity = controller.get();
        view = activity.mGLSurfaceView;
    }

    /** Waits for the GL thread to hand the engine this entry point's values. */
    private static void awaitEngine(String entryPoint, String expected) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, because the GL thread delivers
        // values asynchronously; the final assert reports the last value it saw.
        for (int i = 0; i < 500 && !expected.equals(Cocos2dxEngine.lastReceived(entryPoint)); i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, Cocos2dxEngine.lastReceived(entryPoint));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Coordinates come in x,y pairs, and pointer ids run from 0 upward; for example, (10, 20, 30,
     * 40) gives pointer 0 at (10, 20) and pointer 1 at (30, 40).
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments set meta and button state to 0, precision to 1, and device, edge
        // flags, source and flags to 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void touchesKeysAndTextReachTheEngine() throws Exception {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        // A single touch arrives as the pointer id followed by x and y.
        awaitEngine("touchesBegin", "0 10.0 20.0");
        // The action bits carry pointer index 1, so the engine receives only the new pointer, 1 at
        // (30, 40).
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
        awaitEngine("touchesBegin", "1 30.0 40.0");
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        // A move reports every pointer, grouped as ids, then xs, then ys.
        awaitEngine("touchesMove", "[0 1] [11.0 31.0] [21.0 41.0]");

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The values are the Android key codes: 4 for back and 82 for menu.
        awaitEngine("keyDown", "4");
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        awaitEngine("keyDown", "82");
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        awaitEngine("keyUp", "82");

        view.onCreateInputConnection(new EditorInfo()).commitText("hello", 1);
        awaitEngine("insertText", "hello");
    }

    @Test
    public void pauseAndResumeReachTheRenderer() throws Exception {
        // The flag is cleared first, so the later resume is proven by it becoming true again.
        view.mCocos2dxRenderer.mCallInitFlag = false;
        controller.pause();
        // The pause is seen only through a line logged under the Cocos2dxEngine tag.
        await(() -> ShadowLog.getLogsForTag("Cocos2dxEngine").stream().anyMatch(log -> log.msg.startsWith("onPause")));
        assertFalse(view.mCocos2dxRenderer.mCallInitFlag);
        controller.resume();
        await(() -> view.mCocos2dxRenderer.mCallInitFlag);
    }

    @Test
    public void accelerometerReadingsReachTheEngineWhileEnabled() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Cocos2dxHelper.enableAccelerometer();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {1, 2, 3}).setTimestamp(7).build());
        // The three axis values arrive followed by the event timestamp, 7.
        awaitEngine("accelerometer", "1.0 2.0 3.0 7");
        Cocos2dxHelper.disableAccelerometer();
        // Disabling the accelerometer unregisters the listener from the sensor manager.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void keepScreenOnIsDroppedAfterTheTimeoutAndBackOnTouch() {
        // The last touch is set two seconds in the past; with the default timeout of 0 the screen
        // stays on however long the looper runs.
        activity.mLastTouchedTime = System.currentTimeMillis() - 2000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue("timeout 0 keeps the screen on", keepsScreenOn());

        activity.setKeepScreenOnTimeout(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Once the timeout is set to 1000 ms, five idle seconds are enough to drop the flag.
        assertFalse(keepsScreenOn());

        // A touch sets the flag again.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(keepsScreenOn());
    }

    @Test
    public void permissionsAreCheckedRequestedAndAnswered() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Cocos2dxHelper.checkPermission(Manifest.permission.CAMERA, 1);
        // With the permission already granted, the answer comes back granted for both the check
        // and the request.
        awaitEngine("requestPermissionResult", "1 true false");
        Cocos2dxHelper.requestPermission(Manifest.permission.CAMERA, 2, "why", false);
        awaitEngine("requestPermissionResult", "2 true false");
        Cocos2dxHelper.requestPermission(Manifest.permission.RECORD_AUDIO, 3, "why", true);
        awaitEngine("requestPermissionResult", "3 false false");
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // ${appname} is replaced by the app name, gamelibs, in a dialog titled Notice; the system
        // request is made only after that dialog is dismissed.
        Cocos2dxHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 4, "${appname} shows the way", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("gamelibs shows the way", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        // -1 is PERMISSION_DENIED; after answering, the pending entry for request code 4 is
        // removed from sRequestCode2ReqPermissionData.
        activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        awaitEngine("requestPermissionResult", "4 false true");
        assertTrue(Cocos2dxHelper.sRequestCode2ReqPermissionData.isEmpty());
    }

    /** Completes the loads of a sound once its load has started; loaded false when it fails. */
    private void completeLoad(String path, boolean success) throws InterruptedException {
        Cocos2dxSound sound = Cocos2dxHelper.sCocos2dxSound;
        // The map is read under the sound's lock because the loading threads change it; a positive
        // soundId shows that the pool load has begun.
        await(() -> {
            synchronized (sound) {
                SoundEntry entry = sound.mPathSoundIDMap.get(path);
                return entry != null && entry.soundId > 0;
            }
        });
        // Sounds load from files under the cache directory, so the completion is reported for that
        // path.
        shadowOf(PlatformPool.of(sound.mSoundPool)).notifyPathLoaded(new File(activity.getCacheDir(), path).getPath(), success);
    }

    /**
     * preloadEffect and playEffect block until the load completes, so they run on another thread
     * while the test thread completes the load.
     */
    private static Thread inBackground(Runnable call) {
        Thread thread = new Thread(call);
        thread.start();
        return thread;
    }

    @Test
    public void soundsPreloadPlayAndUnload() throws Exception {
        Cocos2dxSound sound = Cocos2dxHelper.sCocos2dxSound;
        AtomicInteger clickId = new AtomicInteger();
        Thread preload = inBackground(() -> clickId.set(Cocos2dxHelper.preloadEffect("sounds/click.wav")));
        completeLoad("sounds/click.wav", true);
        // The join is bounded at five seconds, so a load that never finishes fails the test
        // instead of hanging it.
        preload.join(5000);
        assertTrue(clickId.get() > 0);

        AtomicInteger coinStream = new AtomicInteger();
        Thread play = inBackground(() -> coinStream.set(Cocos2dxHelper.playEffect("sounds/coin.wav", false)));
        completeLoad("sounds/coin.wav", true);
        play.join(5000);
        assertTrue(coinStream.get() > 0);
        String coinFile = new File(activity.getCacheDir(), "sounds/coin.wav").getPath();
        assertTrue(shadowOf(PlatformPool.of(sound.mSoundPool)).wasPathPlayed(coinFile));

        Cocos2dxHelper.unloadEffect("sounds/coin.wav");
        await(() -> {
            synchronized (sound) {
                return !sound.mPathSoundIDMap.containsKey("sounds/coin.wav");
            }
        });
        // Unloading coin also clears its stream ids, while click stays loaded.
        assertTrue(sound.mStreamIds.isEmpty());
        assertTrue(sound.mPathSoundIDMap.get("sounds/click.wav").loaded);
    }

    @Test
    public void failedLoadNotifiesItsWaitersAndStartsNoSecondLoad() throws Exception {
        Cocos2dxSound sound = Cocos2dxHelper.sCocos2dxSound;
        AtomicInteger result = new AtomicInteger();
        Thread preload = inBackground(() -> result.set(Cocos2dxHelper.preloadEffect("sounds/click.wav")));
        completeLoad("sounds/click.wav", false);
        preload.join(5000);
        // A failed load answers -1 to the thread waiting on it.
        assertEquals(-1, result.get());

        int soundId = sound.mPathSoundIDMap.get("sounds/click.wav").soundId;
        new SoundLoadTask(sound, "sounds/click.wav", null).run();
        // Loading a path that already failed keeps its soundId, so no second load is started.
        assertEquals(soundId, sound.mPathSoundIDMap.get("sounds/click.wav").soundId);
        // A path that cannot be loaded returns -1 without waiting.
        assertEquals(-1, Cocos2dxHelper.preloadEffect("sounds/missing.wav"));
    }

    @Test
    public void unloadBeforeTheLoadCompletesDropsTheSound() throws Exception {
        Cocos2dxSound sound = Cocos2dxHelper.sCocos2dxSound;
        AtomicInteger waiters = new AtomicInteger();
        new SoundLoadTask(sound, "sounds/click.wav", entry -> waiters.incrementAndGet()).run();
        new SoundUnloadTask(sound, "sounds/click.wav").run();
        assertTrue(sound.mPathSoundIDMap.isEmpty());
        // Unloading before the load completes drops the entry and still calls the waiting callback
        // exactly once.
        assertEquals(1, waiters.get());
        shadowOf(PlatformPool.of(sound.mSoundPool)).notifyPathLoaded(new File(activity.getCacheDir(), "sounds/click.wav").getPath(), true);
        // A completion that arrives after the unload does not add the entry back.
        assertTrue(sound.mPathSoundIDMap.isEmpty());

        new SoundLoadTask(sound, "sounds/coin.wav", null).run();
        controller.pause().stop().destroy();
        shadowOf(PlatformPool.of(sound.mSoundPool)).notifyPathLoaded(new File(activity.getCacheDir(), "sounds/coin.wav").getPath(), true);
        // A completion that arrives after the activity is destroyed also leaves the map empty.
        assertTrue(sound.mPathSoundIDMap.isEmpty());
    }

    @Test
    public void engineDialogShowsWithItsButton() {
        Cocos2dxHelper.showDialog("Title", "Message");
        // showDialog posts its work to the main looper, so the dialog appears only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
