/*
 * Merges the local purchase database into the loaded app state and pushes the result to the player
 * server. Receipts built from purchase history and product entries from the purchased list are
 * added under keys derived from product ids. Every plist entry is then written back into the local
 * purchased table. The update is sent only when the JSON changed and the merge did not fail;
 * otherwise the callback gets the outcome directly. After a send, SyncResultListener completes the
 * callback.
 */
package kr.co.sysavan.ssiap;

import android.text.TextUtils;

import kr.co.sysavan.player.AppState;
import kr.co.sysavan.player.AppStateListener;
import kr.co.sysavan.ssiap.store.Store;
import kr.co.sysavan.sspatcher.EventLogger;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceiptSyncListener implements AppStateListener {
	final XiaomiStore store;
	final String appId;
	final ResultCallback callback;
	
	ReceiptSyncListener(XiaomiStore store, String appId, ResultCallback callback) {
		this.store = store;
		this.appId = appId;
		this.callback = callback;
	}

	@Override
	public void onLoaded(boolean success, AppState app) {
		if (success) {
			JSONObject j = app.toJson();
			// The JSON is captured before any change, so the final comparison can skip the update
			// when nothing was added.
			String before = j.toString();
			
			// receipt 관련정보가 유실되어 있다면 빈 셋을 만들어준다(형식이 깨지면 안됨)
			JSONObject receipts = j.optJSONObject("receipts");
			JSONObject plist = j.optJSONObject("plist");
			if (receipts == null) {
				receipts = new JSONObject();
				try {
					j.put("receipts", receipts);
				} catch (JSONException e) {
				}
			}
			if (plist == null) {
				plist = new JSONObject();
				try {
					j.put("plist", plist);
				} catch (JSONException e) {
				}
			}
			boolean mod_receipt = true;
			
			try {
				// 서버 기록용 Receipt 정보 정리
				// [receipts]
				//	  [key: 샤오미상품id]
				// 		[sid: 샤오미 상품 id]
				//		[cpOrderId: tid]
				//		[mi_user_uid: 샤오미 uid]
				//		[time_utc: 결제시간 utc시각 string]
				//		[time_local: 결제시간 현지시각 string]  
				// [plist]
				//	  [key: 샤오미상품id]
				//		[sid: 샤오미 상품 id]		
				for (PurchaseHistoryItem phi : store.purchaseDb.queryHistory()) {
					if (TextUtils.isEmpty(phi.productId)) // 비어있는 데이터면 패스
						continue;
					
					// Dots become underscores in keys, so com.game.gem becomes com_game_gem, while
					// the sid value keeps the original id.
					String sid = phi.productId.replace('.', '_');
					// A receipt already present under the key is kept, and any later history rows
					// for the same product are skipped.
					if (receipts.has(sid))
						continue;

					String utc_time = "";
					String local_time = "";
					if (!TextUtils.isEmpty(phi.payload)) {
						// A payload that is not valid JSON throws and aborts the rest of the merge
						// through the catch below.
						JSONObject j_extra = new JSONObject(phi.payload);
						utc_time = j_extra.optString("paytime_utc", "");
						local_time = j_extra.optString("paytime_local", "");
					}
					
					JSONObject param = new JSONObject();
					param.put("sid", phi.productId);
					param.put("cpOrderId", phi.orderId);
					param.put("mi_user_uid", XiaomiStore.account.getUid());
					param.put("time_utc", utc_time);
					param.put("time_local", local_time);

					receipts.put(sid, param);
				}
				
				for (PurchasedItem pi : store.purchaseDb.getPurchasedItems()) {
					if (TextUtils.isEmpty(pi.productId)) // 비어있는 데이터면 패스
						continue;
					
					String sid = pi.productId.replace('.', '_');
					if (plist.has(sid))
						continue;
					
					JSONObject param = new JSONObject();
					param.put("sid", pi.productId);

					plist.put(sid, param);
				}
			} catch (Exception e) {
				Logger.error("XiaomiStore", "", e);
				// After a failed merge the plist write-back still runs, but no update is sent and
				// the callback receives false.
				mod_receipt = false;
				
				// 동기화 오류는 따로 이벤트 로그로 기록
				try {
					JSONObject param = new JSONObject();
					param.put("event", "err_ssiap_sync");
					param.put("msg1", e.getMessage());
		    		param.put("time", EventLogger.getTime());

		    		EventLogger.getInstance().send(param.toString());
			    } catch (JSONException je) {
			    }
			}
			
			// Every plist entry, including entries that came from the server, is marked as a
			// permanent purchase for the current storage user.
			JSONArray keys = plist.names();
			if (keys != null) { // 구매 목록 갱신
				for (int i = 0; i < keys.length(); i++) {
					try {
						String k = keys.getString(i);
						JSONObject obj = plist.getJSONObject(k); 

						store.purchaseDb.updatePurchase(store.getStorageUserId(), obj.getString("sid"), 1, Store.PERMANENT);
					} catch (Exception e) {
						Logger.error("XiaomiStore", "", e);
					}
				}
			}
			
			String after = j.toString();
			// With no new history or purchases, after equals before, so the callback gets true
			// without a server call.
			if (!mod_receipt || after.equals(before)) {
				callback.onResult(mod_receipt);
				return;
			}

			Logger.info("XiaomiStore", "send to ssplayer\n" + after);
			store.playerManager.updateAppState(appId, AppState.fromJson(j),new SyncResultListener(this));
		} else {
			callback.onResult(false);
		}
	}
}
