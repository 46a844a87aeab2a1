/*
 * A lazily created singleton that forwards Unity-side calls to the static SSGamePatcher API and
 * relays patcher events to a callback. The first sharedInstance call creates the object and runs
 * initHandler, which switches the patcher into Unity mode and installs an event handler. That
 * handler reads mUnityCBHandler each time an event fires, so setUnityCBHandler can be called later
 * and decides where events go. Most other methods are one-line pass-throughs.
 */
package kr.co.sysavan.ssgamelib.unity;

import kr.co.sysavan.SSGamePatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class SSUnityGamePatcher {
	private static SSUnityGamePatcher mInst = null;
	
	String mUnityListener = null;
	SSUnityCBHandler mUnityCBHandler = null;

	public static SSUnityGamePatcher sharedInstance() {
		if (mInst == null) {
			mInst = new SSUnityGamePatcher();
			// This runs only when the instance is first created, so the Unity event handler is
			// registered with SSGamePatcher once.
			mInst.initHandler();
		}
		
		return mInst;
	}
	
	public String calcMD5(String data) {
		return SSGamePatcher.calcMD5(data);
	}
	public String getListConfig() {
		return SSGamePatcher.getListConfig();
	}
	public String getPatchFilePath(String path) {
		return SSGamePatcher.getPatchFilePath(path);
	}
	public String getTextDataFromUrl(String url) {
		return SSGamePatcher.getTextDataFromUrl(url);
	}
	
	void initHandler() {
		SSGamePatcher.setUnityMode(true);
		
		SSGamePatcher.setUnityHandler(new UnityEventHandler() {
			@Override
			public void showEventMessage(String jsonStr) {
				// The field is read when each event arrives, so events fired before
				// setUnityCBHandler is called are dropped rather than queued.
				if(mUnityCBHandler != null)
					mUnityCBHandler.showEventMessage(jsonStr);
			}	
		});
	}

	/**
	 * Missing keys become empty strings, so "{\"appId\":\"a1\"}" leads to initPatcher("a1", "").
	 * On malformed JSON the exception is swallowed and neither initPatcher nor setUnityMode runs.
	 */
	public void initPatcher(String jsonStr) {
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			
			String appId, cmsId;
			appId = json.optString("appId", "");
			cmsId = json.optString("cmsId","");
			SSGamePatcher.initPatcher(appId, cmsId);
		
			SSGamePatcher.setUnityMode(true);
		} catch (JSONException e) {
		}
		
	}
	public boolean isPatchFileExist(String fileName) {
		return SSGamePatcher.isPatchFileExist(fileName);
	}
	public void resumeCheckToBeUpdatedFile(String resName) {
		SSGamePatcher.resumeCheckToBeUpdatedFile(resName);
	}
	public void setUnityCBHandler(SSUnityCBHandler mUnityCBHandler) {
		this.mUnityCBHandler = mUnityCBHandler;
	}
	public void setUnityListener(String mUnityListener) {
		this.mUnityListener = mUnityListener;
	}
	public void setUnityMode(boolean unityMode) {
		SSGamePatcher.setUnityMode(unityMode);
	}
	public void showEvents() {
		SSGamePatcher.showEvents();
	}
}
