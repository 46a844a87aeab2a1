/*
 * Posted by CaulyAdapter.showBanner to refuse banners asynchronously: reports NO_AD with a fixed
 * errorcode message, then clears the adapter's controller so its later callbacks send nothing.
 */
package com.valdalin.haad.adapters;

import com.valdalin.haad.AdResult;

import java.util.HashMap;

class CaulyFailTask implements Runnable {
	final CaulyAdapter adapter;

	CaulyFailTask(CaulyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.controller != null) {
			AdResult result = AdResult.NO_AD;
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("errorcode", "No supported more. Use Admixer");
			adapter.controller.onBannerResult(adapter, result, hashMap);
			adapter.controller = null;
		}
	}
}
