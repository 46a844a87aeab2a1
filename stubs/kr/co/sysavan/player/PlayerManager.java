package kr.co.sysavan.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the player server's client: the server can't be had here, so players, their keys
 * and each player's app states are kept on the device, in SharedPreferences. Answers are posted on the
 * main looper.
 */
public class PlayerManager {
	private static final Map<String, PlayerManager> instances = new HashMap<String, PlayerManager>();
	private static Context appContext;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SharedPreferences prefs;
	private String uid;

	private PlayerManager(String name) {
		prefs = appContext.getSharedPreferences("player_" + name, Context.MODE_PRIVATE);
	}

	/**
	 * A new application context starts from its own storage.
	 */
	public static synchronized void init(Context context) {
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			instances.clear();
		}
	}

	public static synchronized PlayerManager getInstance(String name) {
		PlayerManager manager = instances.get(name);
		if (manager == null) {
			manager = new PlayerManager(name);
			instances.put(name, manager);
		}
		return manager;
	}

	/**
	 * Succeeds when uid and session are non-empty; newPlayer the first time the uid is seen.
	 */
	public void registerPlayer(String appId, String uid, String session, final PlayerRegisterListener listener) {
		final boolean success = !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(session);
		boolean seen = prefs.contains("key_" + uid);
		if (success) {
			this.uid = uid;
			if (!seen) {
				prefs.edit().putString("key_" + uid, newPublicKey()).commit();
			}
		}
		final boolean newPlayer = success && !seen;
		handler.post(() -> listener.onRegistered(success, newPlayer));
	}

	private static String newPublicKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The registered player's key, made once per player and kept; null before registration.
	 */
	public String getPlayerPubKey() {
		return uid == null ? null : prefs.getString("key_" + uid, null);
	}

	public void queryAppState(String appId, final AppStateListener listener) {
		final String json = prefs.getString("state_" + uid + "_" + appId, "{}");
		handler.post(() -> {
			try {
				listener.onLoaded(true, AppState.fromJson(new JSONObject(json)));
			} catch (JSONException e) {
				listener.onLoaded(false, null);
			}
		});
	}

	public void updateAppState(String appId, AppState state, final UpdateListener listener) {
		final boolean success = prefs.edit().putString("state_" + uid + "_" + appId, state.toJson().toString()).commit();
		handler.post(() -> listener.onUpdated(success));
	}
}
