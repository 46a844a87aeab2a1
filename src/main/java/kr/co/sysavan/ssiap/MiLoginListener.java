/*
 * Receives the Xiaomi login result. On code 0 it stores the account in the static
 * XiaomiStore.account and gives its uid to the purchase database as the user id. On any other code
 * it clears the account and sends an error event through EventLogger. Either way it marks setup
 * Done and then runs the continuation it was given.
 */
package kr.co.sysavan.ssiap;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import kr.co.sysavan.sspatcher.EventLogger;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MiLoginListener implements OnLoginProcessListener {

	final Runnable onLoginDone;
	final XiaomiStore store;
	
	MiLoginListener(XiaomiStore store,Runnable r) {
		this.store = store;
		this.onLoginDone = r;
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo info) {
		// Setup is marked Done before the code is examined, so a failed or cancelled login also
		// ends setup.
		store.setupState = SetupState.Done;
		if (code == 0) {
			XiaomiStore.account = info;
			String userId = String.valueOf(XiaomiStore.account.getUid());
			store.purchaseDb.setUserId(userId);
			
		} else {
			Log.d("XiaomiStore", "miLogin failed, result code is " + code);
			XiaomiStore.account = null;
			
			// -12: login canceled by the user
			boolean isCancelled = (-12 == code);
			
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject();
				jsonObj.put("event", "err");
				jsonObj.put("type", isCancelled?"miLogin_cancel":"miLogin_failed");
				jsonObj.put("msg1", String.valueOf(code));
				jsonObj.put("time", EventLogger.getTime());
				
				EventLogger.getInstance().send( jsonObj.toString());
			} catch (JSONException e) {
				Logger.error("XiaomiStore","",e);
			}
		}
		// This runs on success and on failure, so the continuation must check XiaomiStore.account
		// itself, as SetupLoginRunnable does.
		onLoginDone.run();
	}
}
