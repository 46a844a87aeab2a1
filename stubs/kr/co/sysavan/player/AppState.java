package kr.co.sysavan.player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the player server's client: an app's state, a JSON object.
 */
public class AppState {
	private final String json;

	private AppState(String json) {
		this.json = json;
	}

	public static AppState fromJson(JSONObject json) {
		return new AppState(json.toString());
	}

	public JSONObject toJson() {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
