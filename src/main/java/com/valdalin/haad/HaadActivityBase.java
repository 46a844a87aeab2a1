/*
 * Activity base that owns one AdController and ties it to the activity lifecycle. showAds builds
 * the controller for a banner layout and a listener, onPause and onResume forward to its
 * providers, and onDestroy tears it down and drops the reference. Until showAds runs, the
 * lifecycle hooks do nothing.
 */
package com.valdalin.haad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class HaadActivityBase extends Activity {
	private AdController controller = null;

	public HaadActivityBase() {
		super();
	}

	public AdController getController() {
		return controller;
	}

	protected void showAds(RelativeLayout topBar, RelativeLayout bottomBar, boolean onTop, JSONObject option, AdCloseListener listener) {
		// The gravity decides whether the banner sits at the top or the bottom of the layout.
		if (onTop) {
			topBar.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} else {
			topBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		// This only creates the controller; no ad is requested until showCpc, preloadCpm or
		// showCpm is called on it.
		controller = new AdController(this, topBar, option);
		controller.setListener(listener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.destroy2();
			controller = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			controller.pauseProviders(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null) {
			controller.resumeProviders(this);
		}
	}
}
