/*
 * Drives banner (CPC) and interstitial (CPM) ads across a ranked list of provider adapters. The
 * constructor reads provider IDs and ordering rules from a JSON option, preferring
 * country-specific keys, and sizes the banner layout. After that, showCpc, preloadCpm and showCpm
 * post shared runnables on a main-thread handler. Adapters report back through onBannerResult and
 * onInterstitialResult, which move to the next provider on failure, apply delays and cooldowns,
 * save the last interstitial success time, and end each interstitial flow through the
 * AdCloseListener. destroy2 releases both providers and cancels pending work.
 */
package com.valdalin.haad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.valdalin.haad.adapters.AdMixerAdapter;
import com.valdalin.haad.adapters.AdMobAdapter;
import com.valdalin.haad.adapters.CaulyAdapter;
import com.valdalin.haad.adapters.TAdAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdController {

    /**
     * Lower-case keys accepted from CPM_ORDER, CPC_ORDER and CPC_PERCENT; any other entry is
     * dropped while the lists are built, and createProvider maps each of these keys to an adapter.
     */
    static final HashSet knownProviders = new HashSet();

    static {
        knownProviders.add("admob");
        knownProviders.add("cauly");
        knownProviders.add("tad");
        knownProviders.add("admixer");
    }

    Activity activity = null;
    RelativeLayout bannerLayout;


    /**
     * Bound to the main looper, so every posted task, and the provider calls inside it, runs on
     * the UI thread; destroy2 sets it to null, after which the scheduling methods do nothing.
     */
    Handler handler = null;

    HashSet loadedProviders = new HashSet();

    HashMap providerMap = new HashMap();


    /**
     * Provider keys in the order they are tried; cpcIndex and cpmIndex point into these lists and
     * wrap back to 0.
     */
    ArrayList cpcProviders = new ArrayList();
    ArrayList cpmProviders = new ArrayList();

    OptionReader optionReader;

    int cpcIndex = 0;
    int cpmIndex = 0;
    /**
     * Provider currently held for each ad type; results from any other source are ignored, and the
     * release methods reset these to null.
     */
    AdProvider cpcAd = null;
    AdProvider cpmAd = null;
    /**
     * Minimum seconds between interstitial successes; the value 5 holds only when the option is
     * null, because loadOptions falls back to 600 when the key is absent.
     */
    long cpmReshowMinIntervalSec = 5;

    /**
     * Stored in the "haad" preferences and read back in the constructor, so the reshow interval
     * survives restarts.
     */
    long lastInterstitialSuccessTime = 0;
    /**
     * Set on each banner success and whenever ShowCpcTask starts at index 0; onBannerResult
     * compares against it to choose the retry delay.
     */
    long lastBannerSuccessTime = 0;
    /**
     * Seconds after showCpm during which a failed interstitial may still fall through to the next
     * provider.
     */
    long cpmShowTimeoutSec = 10;

    long lastCpmShowTime = 0;

    AdCloseListener listener = null;

    /**
     * Pixels added to the computed banner height.
     */
    int cpcHeightMargin = 12;

    /**
     * Counts preload passes that wrapped past the whole provider list; used to grow the retry
     * delay, and reset when an interstitial is shown.
     */
    int preloadRetryCount = 0;
    /**
     * Set by PRELOADED_INTERSTITIAL and cleared by success, release or rotation; isCpmReady
     * reports it.
     */
    boolean cpmPreloaded = false;


    /**
     * Each of the three runnables is a single instance, so removeCallbacks can cancel any pending
     * copy before a new post.
     */
    Runnable preloadRunnable = new PreloadCpmTask(this);


    Runnable showCpmRunnable = new ShowCpmTask(this);


    Runnable showCpcRunnable = new ShowCpcTask(this);


    /**
     * Returns the upper-cased locale country, or an empty string if reading it throws; the
     * constructor uses it as the OptionReader suffix.
     */
    public static String getCountry(Context context) {
        String country = "";
        try {
            country = context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        } catch (Exception e) {
            Log.e("HaadCtrl", "", e);
        }
        return country;
    }


    /**
     * Order matters: optionReader must exist before both loaders run, and applyBannerHeight must
     * run after loadOptions so that a CPC_HEIGHT_MARGIN from the option is used.
     */
    public AdController(Activity activity, RelativeLayout topBar, RelativeLayout bottomBar, JSONObject option) {

        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;


        this.bannerLayout = topBar;

        SharedPreferences settings = activity.getSharedPreferences("haad", Context.MODE_PRIVATE);
        lastInterstitialSuccessTime = settings.getLong("last_interstitial_success_time", 0);


        String country = getCountry(activity);
        optionReader = new OptionReader(country);

        loadRemoteConfig(option);
        loadOptions(option);

        applyBannerHeight();


    }

    public AdController(Activity activity, RelativeLayout topBar, JSONObject option) {
        this(activity, topBar, null, option);
    }

    /**
     * Reads the whole raw resource line by line, joining the lines without separators, and parses
     * the result as one JSON object; returns null if reading or parsing throws.
     */
    public static JSONObject readJsonRawResource(Context context, int resourceId) {
        JSONObject result = null;

        try {
            InputStream is = context.getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder configBuilder = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {
                configBuilder.append(line);
            }
            reader.close();

            result = new JSONObject(configBuilder.toString());
        } catch (Exception e) {
            Log.e("HaadCtrl", "getOptionFromRawResource() error", e);
        }

        return result;
    }


    /**
     * Fills cpmProviders, cpcProviders and the timing fields from the option; a null option leaves
     * both lists empty, so no provider is tried.
     */
    private void loadOptions(JSONObject option) {


        if (option != null) {
            try {

                JSONArray cpmOrderArray = optionReader.getJsonArray(option, "CPM_ORDER");
                JSONArray cpcOrderArray = optionReader.getJsonArray(option, "CPC_ORDER");

                JSONObject cpcPercentObject = optionReader.getJsonObject(option, "CPC_PERCENT");

                boolean cpcPercentOrderUse = optionReader.getBoolean(option, "CPC_PERCENT_ORDER_USE", false);

                cpmReshowMinIntervalSec = optionReader.getLong(option, "CPM_RESHOW_MIN_INTERVAL_SEC", 600);

                boolean cpmOrderRandom = optionReader.getBoolean(option, "CPM_ORDER_RANDOM", false);

                cpmShowTimeoutSec = optionReader.getLong(option, "CPM_SHOW_TIMEOUT_SEC", cpmShowTimeoutSec);

                cpcHeightMargin = optionReader.getInt(option, "CPC_HEIGHT_MARGIN", cpcHeightMargin);

                if (cpmOrderArray != null) {
                    for (int i = 0; i < cpmOrderArray.length(); i++) {
                        try {
                            // Entries are trimmed and lower-cased before the check; entries that
                            // throw or are not known keys are skipped, and duplicates are kept.
                            String value = cpmOrderArray.getString(i).trim().toLowerCase(Locale.US);
                            if (isKnownProvider(value)) {
                                cpmProviders.add(value);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    // The shuffle happens once, here, so the random order stays fixed for the
                    // controller's life.
                    if (cpmOrderRandom) {
                        Collections.shuffle(cpmProviders);
                    }
                }


                // Without percentage ordering, CPC_ORDER gives the order as written; with it, the
                // order is drawn from the CPC_PERCENT weights.
                if (!cpcPercentOrderUse) {
                    for (int i = 0; i < cpcOrderArray.length(); i++) {
                        try {
                            String value = cpcOrderArray.getString(i).trim().toLowerCase(Locale.US);
                            if (isKnownProvider(value)) {
                                cpcProviders.add(value);
                            }
                        } catch (Exception ex) {
                        }
                    }
                } else {


                    if (cpcPercentObject != null) {

                        HashMap cpcTempPercent = new HashMap();

                        Iterator iter = cpcPercentObject.keys();
                        while (iter.hasNext()) {
                            try {
                                String key = String.valueOf(iter.next());
                                // Non-numeric weights read as 0 and, like negative weights, leave
                                // the key out.
                                int percent = cpcPercentObject.optInt(key, 0);

                                key = key.trim().toLowerCase(Locale.US);

                                if (isKnownProvider(key)) {
                                    if (percent > 0) {
                                        cpcTempPercent.put(key, percent);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }

                        //make order by percentage
                        Random rand = new Random();

                        // Weighted draw without replacement: each round picks one remaining key
                        // with probability weight/total, appends it and removes it. Example: with
                        // {a:30, b:70} the total is 100; a draw of 45 is not below 30, so it
                        // becomes 15, which is below 70, so b comes first and a follows as the
                        // only key left.
                        while (!cpcTempPercent.isEmpty()) {
                            int total = 0;
                            Iterator ix = cpcTempPercent.values().iterator();
                            while (ix.hasNext()) {
                                int value = (Integer) ix.next();
                                total += value;
                            }

                            // total is positive here, because only weights above 0 were added.
                            int value = rand.nextInt(total);

                            Iterator iter2 = cpcTempPercent.entrySet().iterator();
                            while (iter2.hasNext()) {
                                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter2.next();
                                if (value < entry.getValue()) {
                                    cpcProviders.add(entry.getKey());
                                    // The removal is followed by break, so the iterator is not
                                    // used after the map changes.
                                    cpcTempPercent.remove(entry.getKey());
                                    break;
                                } else {
                                    value -= entry.getValue();
                                }
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                // A failure here keeps whatever was added to the lists before it.
                Log.e("HaadCtrl", "Option Error!", ex);
            }
        }

        if (HaadConfig.debugMode) {
            Log.i("HaadCtrl", "CPC_ORDER");
            {
                Iterator iter = cpcProviders.iterator();
                while (iter.hasNext()) {
                    Log.i("HaadCtrl", " - " + iter.next());
                }
            }


            Log.i("HaadCtrl", "CPM_ORDER");
            {
                Iterator iter = cpmProviders.iterator();
                while (iter.hasNext()) {
                    Log.i("HaadCtrl", " - " + iter.next());
                }
            }
        }
    }


    private boolean isKnownProvider(String value) {
        value = value.toLowerCase(Locale.US);
        return knownProviders.contains(value);
    }


    /**
     * Sets the banner layout height to one tenth of the longer screen side plus cpcHeightMargin,
     * in pixels. Example: a 1080x1920 screen gives 1920/10 + 12 = 204. The layout must already
     * carry LayoutParams.
     */
    @SuppressLint("NewApi")
    private void applyBannerHeight() {
        Display display = ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = 0;
        int height = 0;
        // Display.getSize is not available before API 13, so older devices use the width and
        // height getters.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = display.getHeight();
            width = display.getWidth();
        } else {
            Point outSize = new Point();
            display.getSize(outSize);
            height = outSize.y;
            width = outSize.x;
        }

        Log.i("HaadCtrl", "display w:" + width + " h:" + height);
        int bannerHeight = 0;
        if (height > width) {
            bannerHeight = (height / 10) + cpcHeightMargin;
        } else {
            bannerHeight = (width / 10) + cpcHeightMargin;
        }
        if (bannerLayout != null) {
            ViewGroup.LayoutParams param = bannerLayout.getLayoutParams();
            param.height = bannerHeight;
            bannerLayout.setLayoutParams(param);
        }
    }

    /**
     * Cancels any pending preload or show. It then either posts the show task or, if less than
     * cpmReshowMinIntervalSec has passed since the last interstitial success, ends the flow at
     * once through the listener. Example: with a 600 s interval and a success 300 s ago, nothing
     * is shown.
     */
    final void scheduleCpmShow() {
        if (handler != null) {
            handler.removeCallbacks(preloadRunnable);
            handler.removeCallbacks(showCpmRunnable);
            long curTime = System.currentTimeMillis();
            // Below API 9 the flow also ends at once.
            if (curTime >= lastInterstitialSuccessTime + (cpmReshowMinIntervalSec * 1000) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                handler.post(showCpmRunnable);
            } else {
                if (listener != null) listener.onAdFinished();
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns a new adapter for a known key, ignoring case, or null for any other value; callers
     * wrap this call in catch blocks.
     */
    protected AdProvider createProvider(String value) {
        AdProvider result = null;
        if ("admob".equalsIgnoreCase(value)) {
            result = new AdMobAdapter(this);
        } else if ("cauly".equalsIgnoreCase(value)) {
            result = new CaulyAdapter(this);
        } else if ("tad".equalsIgnoreCase(value)) {
            result = new TAdAdapter(this);
        } else if ("admixer".equalsIgnoreCase(value)) {
            result = new AdMixerAdapter(this);
        }
        return result;
    }


    public void resumeProviders(Activity activity) {

        if (cpcAd != null) {
            cpcAd.onResume(activity);
        }
        if (cpmAd != null) {
            cpmAd.onResume(activity);
        }

    }

    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only when source is the current banner provider, so late callbacks from a released
     * provider are ignored. On failure it releases the banner, moves to the next provider and
     * refreshes after 500 ms. If the list wrapped and the rotation began or last succeeded less
     * than 10 s ago, it waits 5000 ms instead.
     */
    public void onBannerResult(final AdProvider source, AdResult result, HashMap userData) {
        Log.i("HaadCtrl", "onResultBanner " + result);

        if (source == cpcAd) {
            if (result != AdResult.SUCCESS) {
                releaseBanner();

                int delay = 500;
                if (!advanceCpcIndex()) {
                    if (System.currentTimeMillis() - lastBannerSuccessTime < 10000) {
                        Log.i("HaadCtrl", "onResultBanner : provider rotate done wait 3000ms");

                        delay = 5000;

                    }
                }
                if (handler != null) handler.postDelayed(new RefreshBannerTask(this), delay);
            } else {
                lastBannerSuccessTime = System.currentTimeMillis();
            }
        } else {
            Log.i("HaadCtrl", "onResultBanner received different..");
        }
    }

    /**
     * Copies provider IDs from the option into the static HaadConfig fields, so they apply to
     * every controller in the process. Each key is looked up with the country suffix first, and
     * the current static value serves as the default.
     */
    public void loadRemoteConfig(JSONObject option) {
        if (option != null) {

            try {

                HaadConfig.caulyAppCode = optionReader.getString(option, "CAULY_APPCODE", HaadConfig.caulyAppCode);

                // Read only as a fallback: it fills the CPC ID when ADMOB_UNIT_ID_CPC yields
                // nothing, and the CPM ID then falls back to the CPC ID.
                String admobUnitId = optionReader.getString(option, "ADMOB_UNIT_ID", HaadConfig.admobUnitIdCpc);


                HaadConfig.admobUnitIdCpc = optionReader.getString(option, "ADMOB_UNIT_ID_CPC", HaadConfig.admobUnitIdCpc);
                HaadConfig.admobUnitIdCpm = optionReader.getString(option, "ADMOB_UNIT_ID_CPM", HaadConfig.admobUnitIdCpm);

                if (HaadConfig.admobUnitIdCpc == null || HaadConfig.admobUnitIdCpc.length() == 0) {
                    HaadConfig.admobUnitIdCpc = admobUnitId;
                }
                if (HaadConfig.admobUnitIdCpm == null || HaadConfig.admobUnitIdCpm.length() == 0) {
                    HaadConfig.admobUnitIdCpm = HaadConfig.admobUnitIdCpc;
                }


                HaadConfig.admobUseProgressDialog = optionReader.getBoolean(option, "ADMOB_USE_PROGRESSDLG", HaadConfig.admobUseProgressDialog);

                HaadConfig.admixerId = optionReader.getString(option, "ADMIXER_ID", HaadConfig.admixerId);


                // TAD_ID is the fallback for the CPC ID. For the CPM ID, TAD_ID_CPM wins over
                // TAD_CPM_ID, and an empty result falls back to the CPC ID.
                String defaultValue = optionReader.getString(option, "TAD_ID", HaadConfig.tadId);
                HaadConfig.tadId = optionReader.getString(option, "TAD_ID_CPC", HaadConfig.tadId);
                HaadConfig.tadCpmId = optionReader.getString(option, "TAD_CPM_ID", HaadConfig.tadCpmId);
                HaadConfig.tadCpmId = optionReader.getString(option, "TAD_ID_CPM", HaadConfig.tadCpmId);
                if (HaadConfig.tadId == null || HaadConfig.tadId.length() == 0) {
                    HaadConfig.tadId = defaultValue;
                }
                if (HaadConfig.tadCpmId == null || HaadConfig.tadCpmId.length() == 0) {
                    HaadConfig.tadCpmId = HaadConfig.tadId;
                }

            } catch (Exception ex) {
                Log.e("HaadCtrl", "", ex);
            }
        }

        // In debug mode, three IDs are replaced with fixed values after the option is read and
        // regardless of it.
        if (HaadConfig.debugMode) {
            HaadConfig.caulyAppCode = "CAULY-3DTEST";
            HaadConfig.tadId = "AXT002001";
            HaadConfig.tadCpmId = "AXT003001";
        }
    }

    /**
     * Errors from destroy are logged and swallowed, so cpcAd is cleared even when destroy throws.
     */
    public synchronized void releaseBanner() {
        if (cpcAd != null) {
            try {
                cpcAd.destroy();
            } catch (Throwable th) {
                Log.e("HaadCtrl", "", th);
            }

            cpcAd = null;
        }
    }

    public void pauseProviders(Activity activity) {

        if (cpcAd != null) {
            cpcAd.onPause(activity);
        }
        if (cpmAd != null) {
            cpmAd.onPause(activity);
        }
    }

    /**
     * Ignores results from any provider but the current cpmAd. SUCCESS_PRE_INTERSTITIAL only
     * records the show time, PRELOADED_INTERSTITIAL marks the ad ready, and SUCCESS records the
     * time, resets preload retries and ends the flow.
     */
    public void onInterstitialResult(final AdProvider source, AdResult result, HashMap userData) {
        Log.i("HaadCtrl", "onResultInterstitial " + result);
        if (source == cpmAd) {
            boolean isSuccess = false;
            boolean saveShowTime = false;


            if (result == AdResult.SUCCESS_PRE_INTERSTITIAL) {
                saveShowTime = true;
            } else if (result == AdResult.PRELOADED_INTERSTITIAL) {
                cpmPreloaded = true;
            } else if (result == AdResult.SUCCESS) {
                isSuccess = true;
                saveShowTime = true;
                preloadRetryCount = 0;
                cpmPreloaded = false;
            } else if (result == AdResult.PRELOAD_INTERSTITIAL_FAILED) {
                // A preload failure moves to the next provider and preloads at once. When the list
                // wraps, the wait grows by 5 s per full pass: passes 1, 2 and 3 wait 0, 5000 and
                // 10000 ms.
                long delayTime = 0;
                if (!advanceCpmIndex()) {
                    preloadRetryCount++;
                    delayTime = Math.max(0, (preloadRetryCount - 1) * 5 * 1000);
                    Log.d("HaadCtrl", "retry preload delay time = " + delayTime);
                }
                if (handler != null) {
                    handler.removeCallbacks(preloadRunnable);
                    handler.postDelayed(preloadRunnable, delayTime);
                }
            } else {
                // Any other result counts as a show failure. The next provider is tried only if
                // one remains and the show timeout since showCpm has not passed; otherwise the
                // flow ends. advanceCpmIndex has already released cpmAd, so the show task creates
                // the next provider.
                if (advanceCpmIndex() && !isCpmCooldownOver()) {
                    scheduleCpmShow();
                } else {
                    isSuccess = true;
                }
            }

            // The time is written to the preferences that the constructor reads; commit writes
            // synchronously.
            if (saveShowTime) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("haad", Context.MODE_PRIVATE).edit();
                lastInterstitialSuccessTime = System.currentTimeMillis();
                editor.putLong("last_interstitial_success_time", lastInterstitialSuccessTime);
                editor.commit();
            }

            if (isSuccess) {
                // Releasing before the listener call means the next preload or show starts with a
                // fresh provider at the current index.
                releaseInterstitial();

                if (listener != null) {
                    listener.onAdFinished();
                }

            }
        } else {
            Log.i("HaadCtrl", "onResultInterstitial received different..");
        }
    }

    /**
     * Clears the ready flag even when no provider is held.
     */
    public synchronized void releaseInterstitial() {
        cpmPreloaded = false;
        if (cpmAd != null) {
            try {
                cpmAd.destroy();
            } catch (Throwable th) {
                Log.e("HaadCtrl", "", th);
            }

            cpmAd = null;
        }
    }

    /**
     * Removing the runnable first keeps at most one copy of it queued.
     */
    public void preloadCpm() {
        if (handler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            handler.removeCallbacks(preloadRunnable);
            handler.post(preloadRunnable);
        }
    }

    public boolean isCpmReady() {
        return cpmPreloaded;
    }

    public void showCpmIfReady() {
        if (isCpmReady()) {
            showCpm();
        }
    }

    /**
     * Stamps the start of the show-timeout window that isCpmCooldownOver checks, then schedules
     * the show.
     */
    public void showCpm() {
        lastCpmShowTime = System.currentTimeMillis();
        scheduleCpmShow();
    }

    public void showCpc() {
        if (handler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            handler.removeCallbacks(showCpcRunnable);
            handler.post(showCpcRunnable);
        }
    }

    /**
     * Steps to the next CPC provider and returns false when the index wraps back to 0. Example
     * with 3 providers: moving from 0 to 1 and from 1 to 2 returns true, while 2 wraps to 0 and
     * returns false; an empty list always returns false.
     */
    boolean advanceCpcIndex() {
        boolean moved = false;
        cpcIndex = cpcIndex + 1;
        if (cpcIndex >= cpcProviders.size()) {
            cpcIndex = 0;
        } else {
            moved = true;
        }
        return moved;
    }

    /**
     * Also drops the current interstitial provider and its ready flag, so the next task creates
     * the provider at the new index; otherwise it follows the same wrap rule as advanceCpcIndex.
     */
    boolean advanceCpmIndex() {
        boolean moved = false;
        cpmPreloaded = false;
        releaseInterstitial();

        cpmIndex = cpmIndex + 1;
        if (cpmIndex >= cpmProviders.size()) {
            cpmIndex = 0;
        } else {
            moved = true;
        }

        return moved;
    }

    /**
     * True once more than cpmShowTimeoutSec has passed since showCpm; before any showCpm,
     * lastCpmShowTime is 0, so it is true. Example: with a 10 s timeout and a show at time t, it
     * becomes true after t + 10000 ms.
     */
    public boolean isCpmCooldownOver() {
        return System.currentTimeMillis() > lastCpmShowTime + getCpmTimeoutMillis();
    }

    public long getCpmTimeoutMillis() {
        return cpmShowTimeoutSec * 1000;
    }

    /**
     * Releases both providers, cancels the three shared runnables, and nulls handler and listener;
     * the methods that check handler then do nothing.
     */
    public void destroy2() {
        Log.i("HaadCtrl", "destroy()");
        releaseBanner();
        releaseInterstitial();

        if (handler != null) {
            handler.removeCallbacks(preloadRunnable);
            handler.removeCallbacks(showCpmRunnable);
            handler.removeCallbacks(showCpcRunnable);
        }
        handler = null;
        listener = null;
    }


}
