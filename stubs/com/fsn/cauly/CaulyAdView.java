package com.fsn.cauly;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Cauly ad SDK (not served here): the banner view. Nothing here requests
 * banners, so reload has no request to repeat.
 */
public class CaulyAdView extends View {
    public CaulyAdView(Context context) {
        super(context);
    }

    public void reload() {
    }

    public void destroy() {
    }
}
