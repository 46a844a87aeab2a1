package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for Xiaomi's game center SDK (a sign-in and billing service, not rebuilt): the app's
 * id and key, which the stand-in takes and does not check.
 */
public class MiAppInfo {
	public void setAppId(String appId) {
	}

	public void setAppKey(String appKey) {
	}
}
