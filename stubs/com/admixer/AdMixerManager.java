package com.admixer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdMixer SDK (not served here): keeps each network's default app code.
 */
public class AdMixerManager {
    private static final AdMixerManager instance = new AdMixerManager();

    final Map<String, String> defaultAppCodes = new HashMap<String, String>();

    public static AdMixerManager getInstance() {
        return instance;
    }

    public void setAdapterDefaultAppCode(String adapterName, String appCode) {
        defaultAppCodes.put(adapterName, appCode);
    }
}
