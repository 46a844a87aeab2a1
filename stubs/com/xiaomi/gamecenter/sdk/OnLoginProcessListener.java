package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for Xiaomi's game center SDK (a sign-in and billing service, not rebuilt): the login
 * answer.
 */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo info);
}
