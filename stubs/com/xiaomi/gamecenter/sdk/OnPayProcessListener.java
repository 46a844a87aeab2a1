package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi's game center SDK (a sign-in and billing service, not rebuilt): the payment
 * answer.
 */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
