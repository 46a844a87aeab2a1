/*
 * Robolectric tests of AdController, run through a test activity. Each test builds the screen and
 * may swap in a controller for its own JSON option with showAds. It then advances the paused main
 * looper with idle or idleFor, so posted retries and provider callbacks run at known times.
 * HaadConfig's fields are static and outlive a test, so setUp and showAds reset them before each
 * configuration. Assertions read the controller's fields directly, and the finished counter
 * records each call of the completion listener.
 */
package com.valdalin.haad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.valdalin.haad.adapters.AdMixerAdapter;
import com.valdalin.haad.adapters.AdMobAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Kept as well as the activity, so the lifecycle test can drive pause, resume, stop and
     * destroy.
     */
    private ActivityController<HaadTestActivity> screen;
    private HaadTestActivity activity;
    /**
     * Incremented by the listener lambdas; the interstitial tests compare it with 1 or 2 to check
     * that each show completes exactly once.
     */
    private int finished;

    @Before
    public void setUp() {
        // Static and set to true by a later test, so it is cleared here; otherwise the app code
        // from an option would be replaced by the debug code.
        HaadConfig.debugMode = false;
        // Cleared before the screen is built, so the ids the test checks come only from the
        // screen's own option.
        resetIds();
        screen = Robolectric.buildActivity(HaadTestActivity.class).setup();
        activity = screen.get();
    }

    private static void resetIds() {
        HaadConfig.caulyAppCode = null;
        HaadConfig.admobUnitIdCpc = HaadConfig.admobUnitIdCpm = "";
        HaadConfig.tadId = HaadConfig.tadCpmId = HaadConfig.admixerId = "";
    }

    private RelativeLayout frame() {
        return (RelativeLayout) activity.findViewById(ResourceIds.haad_test_frame_cpc);
    }

    /** Replaces the test screen's controller with one for this option, as an app's showAds does. */
    private AdController showAds(String option) throws Exception {
        // destroy2 is called on the screen's controller and the ids are reset first, so only the
        // given option decides the new configuration.
        activity.getController().destroy2();
        resetIds();
        activity.showAds(frame(), null, true, new JSONObject(option), () -> finished++);
        return activity.getController();
    }

    /**
     * idle runs only what is already due without moving the clock; idleFor moves the clock, so a
     * posted delay fires only once the full time has passed.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void testScreenConfiguresFromItsRawOption() {
        AdController controller = activity.getController();
        assertEquals(Arrays.asList("admob", "cauly", "tad", "admixer"), controller.cpmProviders);
        assertEquals(Arrays.asList("admob", "admixer", "cauly", "tad"), controller.cpcProviders);
        assertEquals("test-admob-unit", HaadConfig.admobUnitIdCpc);
        assertEquals("test-admob-unit", HaadConfig.admobUnitIdCpm);
        assertEquals("test-tad-client", HaadConfig.tadCpmId);
        idle();
        assertTrue(controller.cpcAd instanceof AdMobAdapter);
        assertEquals(1, frame().getChildCount());
    }

    @Test
    public void optionsFilterProvidersAndFallBack() throws Exception {
        // Names are matched after trimming and lower-casing, and unknown names are dropped. With
        // percent ordering on, providers with 0 percent or an unknown name are dropped, leaving
        // one. The CPC unit id also fills the CPM unit id, and one client id fills both client-id
        // fields.
        AdController controller = showAds("{CPM_ORDER: [' AdMob', 'unknown', 'TAD'], CPC_PERCENT_ORDER_USE: true,"
                + " CPC_PERCENT: {cauly: 100, admob: 0, bogus: 50}, ADMOB_UNIT_ID_CPC: 'cpc', TAD_ID: 'tad'}");
        assertEquals(Arrays.asList("admob", "tad"), controller.cpmProviders);
        assertEquals(Arrays.asList("cauly"), controller.cpcProviders);
        assertEquals("cpc", HaadConfig.admobUnitIdCpm);
        assertEquals("tad", HaadConfig.tadId);
        assertEquals("tad", HaadConfig.tadCpmId);

        // With debugMode on, the option's app code is expected to give way to the fixed test code.
        HaadConfig.debugMode = true;
        showAds("{CAULY_APPCODE: 'mine', CPC_ORDER: []}");
        assertEquals("CAULY-3DTEST", HaadConfig.caulyAppCode);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void countryKeyWinsOverThePlainKey() throws Exception {
        // Under the ko-rKR qualifier, keys ending in _KR override the plain ones, and 3 seconds
        // are reported as 3000 milliseconds.
        AdController controller = showAds("{CPC_ORDER: ['cauly'], CPC_ORDER_KR: ['tad'], CPM_SHOW_TIMEOUT_SEC_KR: 3}");
        assertEquals(Arrays.asList("tad"), controller.cpcProviders);
        assertEquals(3000, controller.getCpmTimeoutMillis());
    }

    @Test
    public void failedBannerMovesToTheNextProviderAfterHalfASecond() throws Exception {
        // The first provider has an empty unit id and fails at once. The index moves to 1, but the
        // next provider is expected only after 500 ms: still null at 499 and shown at 500.
        AdController controller = showAds("{CPC_ORDER: ['admob', 'admixer'], ADMOB_UNIT_ID: '', ADMIXER_ID: 'mix'}");
        controller.showCpc();
        idle();
        assertNull(controller.cpcAd);
        assertEquals(1, controller.cpcIndex);
        idleFor(499);
        assertNull(controller.cpcAd);
        idleFor(1);
        assertTrue(controller.cpcAd instanceof AdMixerAdapter);
        assertEquals(1, frame().getChildCount());
    }

    @Test
    public void bannerWaitsFiveSecondsAfterAFullRotation() throws Exception {
        // A single failing provider completes a full rotation. The success time is zeroed so the
        // next write to it can be seen, and that write is expected at 5000 ms, not 4999.
        AdController controller = showAds("{CPC_ORDER: ['admob'], ADMOB_UNIT_ID: ''}");
        controller.showCpc();
        idle();
        controller.lastBannerSuccessTime = 0;
        idleFor(4999);
        assertEquals(0, controller.lastBannerSuccessTime);
        idleFor(1);
        assertTrue(controller.lastBannerSuccessTime > 0);
    }

    @Test
    public void preloadButtonMakesTheInterstitialReady() {
        // The preload button makes the interstitial ready. Show-if-ready then uses it up: the
        // listener runs once and the controller is no longer ready.
        activity.getController().setListener(() -> finished++);
        activity.findViewById(ResourceIds.haad_test_btn_preload).performClick();
        idle();
        assertTrue(activity.getController().isCpmReady());

        activity.findViewById(ResourceIds.haad_test_btn_showcpm_if_ready).performClick();
        idle();
        assertEquals(1, finished);
        assertFalse(activity.getController().isCpmReady());
    }

    @Test
    public void failedPreloadAdvancesThenBacksOffAfterEachRound() throws Exception {
        // No ids are set, so both providers fail in the same idle. The retry count reaches 2 and
        // the index wraps to 0, and the next round starts only after 5000 ms.
        AdController controller = showAds("{CPM_ORDER: ['admob', 'cauly']}");
        controller.preloadCpm();
        idle();
        assertEquals(2, controller.preloadRetryCount);
        assertEquals(0, controller.cpmIndex);
        idleFor(4999);
        assertEquals(2, controller.preloadRetryCount);
        idleFor(1);
        assertEquals(3, controller.preloadRetryCount);
        assertFalse(controller.isCpmReady());
    }

    @Test
    public void shownInterstitialIsKeptAndASecondShowFinishesAtOnce() {
        AdController controller = activity.getController();
        controller.setListener(() -> finished++);
        activity.findViewById(ResourceIds.haad_test_btn_showcpm).performClick();
        idle();
        assertEquals(1, finished);
        long shownAt = activity.getSharedPreferences("haad", Context.MODE_PRIVATE).getLong("last_interstitial_success_time", 0);
        assertTrue(shownAt > 0);

        controller.showCpm();
        assertEquals(2, finished);
        idle();
        assertNull(controller.cpmAd);
        assertEquals(2, finished);
    }

    @Test
    public void interstitialWithEveryProviderFailingStillFinishes() throws Exception {
        // When all four providers fail, the listener still runs once, no interstitial remains and
        // the index is back at 0.
        AdController controller = showAds("{CPM_ORDER: ['admob', 'cauly', 'tad', 'admixer']}");
        controller.showCpm();
        idle();
        assertEquals(1, finished);
        assertNull(controller.cpmAd);
        assertEquals(0, controller.cpmIndex);

        // createProvider throws for every name, to check that showCpm still reaches the listener
        // when provider creation fails.
        AdController throwing = new AdController(activity, frame(), new JSONObject("{CPM_ORDER: ['admob', 'cauly']}")) {
            @Override
            protected AdProvider createProvider(String value) {
                throw new IllegalStateException(value);
            }
        };
        throwing.setListener(() -> finished++);
        throwing.showCpm();
        idle();
        assertEquals(2, finished);
    }

    @Test
    public void resultsFromAProviderNoLongerCurrentAreIgnored() throws Exception {
        // Results reported by a provider that is not the current one must change nothing. Even
        // after 6000 ms, the index, the current banner and the finished count stay as they were.
        AdController controller = showAds("{CPC_ORDER: ['admob', 'admixer'], ADMOB_UNIT_ID: 'unit'}");
        controller.showCpc();
        idle();
        controller.onBannerResult(new RecordingProvider(), AdResult.NO_AD, null);
        controller.onInterstitialResult(new RecordingProvider(), AdResult.SUCCESS, null);
        idleFor(6000);
        assertEquals(0, controller.cpcIndex);
        assertTrue(controller.cpcAd instanceof AdMobAdapter);
        assertEquals(0, finished);
    }

    @Test
    public void providersFollowTheActivityLifecycle() {
        // Recording providers are placed straight into both slots. stop forwards nothing, destroy
        // reaches both, and afterwards the screen holds no controller.
        RecordingProvider banner = new RecordingProvider();
        RecordingProvider interstitial = new RecordingProvider();
        activity.getController().cpcAd = banner;
        activity.getController().cpmAd = interstitial;
        screen.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), banner.calls);
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), interstitial.calls);
        assertNull(activity.getController());
    }

    /**
     * Records the name of each AdProvider call in order and does nothing else. It serves both as a
     * lifecycle probe and as a provider that is not current.
     */
    static class RecordingProvider implements AdProvider {
        final List<String> calls = new ArrayList<String>();

        public void showBanner(Activity activity, RelativeLayout bannerLayout) {
            calls.add("banner");
        }

        public void preloadInterstitial(Activity activity) {
            calls.add("preload");
        }

        public void showInterstitial(Activity activity) {
            calls.add("show");
        }

        public void destroy() {
            calls.add("destroy");
        }

        public void onResume(Activity activity) {
            calls.add("resume");
        }

        public void onPause(Activity activity) {
            calls.add("pause");
        }
    }
}
