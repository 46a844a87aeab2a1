/*
 * Reads typed values from a JSON option object, preferring a suffixed key over the plain one. Each
 * getter first tries key + "_" + suffix and, if that is absent or of the wrong type, falls back to
 * key and then to the given default. For example, with suffix "US", CPM_ORDER_US wins over
 * CPM_ORDER.
 */
package com.valdalin.haad;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionReader {
	final String suffix;

	public OptionReader(String suffix) {
		this.suffix = suffix;
	}
	
	public int getInt(JSONObject option, String key, int defaultValue) {
		// The plain-key lookup is the outer call's default argument, so it is evaluated on every
		// call.
		return option.optInt(key + "_" + suffix, option.optInt(key, defaultValue));
	}

	public long getLong(JSONObject option, String key, long defaultValue) {
		return option.optLong(key + "_" + suffix, option.optLong(key, defaultValue));
	}

	public String getString(JSONObject option, String key, String defaultValue) {
		return option.optString(key + "_" + suffix, option.optString(key, defaultValue));
	}

	public JSONArray getJsonArray(JSONObject option, String key) {
		JSONArray result = option.optJSONArray(key + "_" + suffix);
		// Arrays and objects have no default; null means neither key holds that type.
		if (result == null) {
			result = option.optJSONArray(key);
		}
		return result;
	}

	public boolean getBoolean(JSONObject option, String key, boolean defaultValue) {
		return option.optBoolean(key + "_" + suffix, option.optBoolean(key, defaultValue));
	}

	public JSONObject getJsonObject(JSONObject option, String key) {
		JSONObject result = option.optJSONObject(key + "_" + suffix);
		if (result == null) {
			result = option.optJSONObject(key);
		}
		return result;
	}
}
