/*
 * Builds the test screen in onCreate, then hands each of three button clicks to the controller
 * that the base activity supplies through getController().
 */
package com.valdalin.haad;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * The test screen: a banner from the option in raw resource exam_option_haad, and buttons that
 * preload and show interstitials.
 */
public class HaadTestActivity extends HaadActivityBase implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.haad_test_activity);

		// The option is read from the raw resource first and passed to showAds as its fourth
		// argument, before showCpc runs on the controller.
		JSONObject option = AdController.readJsonRawResource(this, XmlIds.exam_option_haad);
		showAds((RelativeLayout) findViewById(ResourceIds.haad_test_frame_cpc), null, true, option, null);
		getController().showCpc();

		// The activity itself is the listener for all three buttons, and onClick tells them apart
		// by view id.
		findViewById(ResourceIds.haad_test_btn_preload).setOnClickListener(this);
		findViewById(ResourceIds.haad_test_btn_showcpm).setOnClickListener(this);
		findViewById(ResourceIds.haad_test_btn_showcpm_if_ready).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// An id that matches none of the three buttons falls through every branch and does
		// nothing.
		if (id == ResourceIds.haad_test_btn_preload) {
			getController().preloadCpm();
		} else if (id == ResourceIds.haad_test_btn_showcpm) {
			getController().showCpm();
		} else if (id == ResourceIds.haad_test_btn_showcpm_if_ready) {
			getController().showCpmIfReady();
		}
	}
}
