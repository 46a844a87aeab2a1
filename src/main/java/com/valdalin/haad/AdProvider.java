/*
 * Operations every ad adapter supplies: show a banner into a layout, preload and show an
 * interstitial, destroy, and handle pause and resume.
 */
package com.valdalin.haad;

import android.app.Activity;
import android.widget.RelativeLayout;

public interface AdProvider {
	void showBanner(Activity activity, RelativeLayout bannerLayout);
	void preloadInterstitial(Activity activity);
	void showInterstitial(Activity activity);
	void destroy();
	void onResume(Activity activity);
	void onPause(Activity activity);

}
