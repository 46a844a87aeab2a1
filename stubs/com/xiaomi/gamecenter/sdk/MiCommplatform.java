package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for Xiaomi's game center SDK (a sign-in and billing service, not rebuilt). Login
 * answers 0 with an account (a uid kept per install, a fresh session id); payment answers
 * PAY_FAILED, unpaid, once the payment screen has been up for PAY_SCREEN_MILLIS. Only a test's own
 * call sets another next code. Answers are posted on the main looper.
 */
public class MiCommplatform {
	public static final int PAY_FAILED = -1;
	public static final long PAY_SCREEN_MILLIS = 1000;

	private static final MiCommplatform instance = new MiCommplatform();
	private static Context appContext;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int nextLoginCode = 0;
	private int nextPayCode = PAY_FAILED;

	public static void Init(Context context, MiAppInfo info) {
		appContext = context.getApplicationContext();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** For tests: the code the next login answers. */
	public void setNextLoginCode(int code) {
		nextLoginCode = code;
	}

	/** For tests: the code the next payment answers. */
	public void setNextPayCode(int code) {
		nextPayCode = code;
	}

	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		final int code = nextLoginCode;
		nextLoginCode = 0;
		SharedPreferences prefs = appContext.getSharedPreferences("mi_game_center", Context.MODE_PRIVATE);
		if (!prefs.contains("uid")) {
			prefs.edit().putLong("uid", 1 + new Random().nextInt(Integer.MAX_VALUE)).commit();
		}
		final MiAccountInfo account = code == 0 ? new MiAccountInfo(prefs.getLong("uid", 0), UUID.randomUUID().toString()) : null;
		handler.post(() -> listener.finishLoginProcess(code, account));
	}

	public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
		final int code = nextPayCode;
		nextPayCode = PAY_FAILED;
		handler.postDelayed(() -> listener.finishPayProcess(code), PAY_SCREEN_MILLIS);
	}
}
