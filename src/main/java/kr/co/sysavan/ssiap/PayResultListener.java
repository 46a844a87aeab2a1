/*
 * Handles the payment outcome code that the Xiaomi SDK reports for one purchase. Each outcome
 * sends an event log entry, records single permanent items in the local purchase database, and
 * reports a ResultCode through the store. Success and already-purchased outcomes first reload app
 * state, so the store posts its result only after loadAppState calls back through SuccessCallback
 * or AlreadyPurchasedCallback. The current request is read from the StoreManager singleton, so it
 * must still describe the purchase being paid for.
 */
package kr.co.sysavan.ssiap;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.sysavan.ssiap.store.Store;
import kr.co.sysavan.sspatcher.EventLogger;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  Xiaomi의 결제 결과 처리기
 *  결제결과를 내부 히스토리에 기록한 후 콜백을 전달한다
 */
class PayResultListener implements OnPayProcessListener {
	final XiaomiStore store;
	
	final MiBuyInfo buyInfo;
	/**
	 * Extra data for this purchase. On success it gains paytime_utc and paytime_local and is
	 * stored as the history payload.
	 */
	final JSONObject extraJson;
	
	PayResultListener(XiaomiStore store, MiBuyInfo buyInfo, JSONObject extraJson) {
		this.store = store;
		this.buyInfo = buyInfo;
		this.extraJson = extraJson;
	}
	
	@Override
	public void finishPayProcess(int code) { 
		Logger.debug("XiaomiStore","finishPayProcess = " + code);
		// -18005 is handled as already purchased, 0 as success, -18004 and -12 as a cancel, and
		// any other code as an unknown error.
		if (code == -18005) {
			// 이미 구입한 상품
			Log.d("XiaomiStore", "ALREADY_PURCHASED - onProductDataResponse: success");
			
			PurchaseRequest req = StoreManager.getInstance().getPurchaseRequest();
			
			// 지불성공했지만 상품이 이미 구입된 상태일때 ...(어떤경우 발생하는지 확인 안됨)
			try {
				JSONObject param = new JSONObject();
	    		param.put("event", "err_buy_ap");
	    		param.put("userid", store.getStorageUserId());
	    		param.put("uid", req.uid);
	    		param.put("sid", req.sid);
	    		param.put("time", EventLogger.getTime());

	    		EventLogger.getInstance().send(param.toString());
		    } catch (JSONException e) {
		    	Logger.error("XiaomiStore", "", e);
		    }
			
			// Only single permanent items are marked purchased here. The history row gets an empty
			// payload because no pay time is recorded on this path.
			if (req.itemType == ItemType.SINGLE_PERMANENCY_ITEM) {
				String usrId = store.getStorageUserId(); 
				store.purchaseDb.updatePurchase(usrId, buyInfo.getProductCode(), 1, Store.PERMANENT);
				store.purchaseDb.insertHistory(usrId, buyInfo.getCpOrderId(), buyInfo.getProductCode(), "");
			}
			
			store.loadAppState(new AlreadyPurchasedCallback(this));
			
		} else if (code == 0) {
			// 결제 성공
			
			PurchaseRequest req = StoreManager.getInstance().getPurchaseRequest();
			// The Xiaomi cp order id becomes the transaction id used in the event log, the extra
			// params and the history row.
			req.tid = buyInfo.getCpOrderId();
			
			// 구입 후
			try {
				JSONObject param = new JSONObject();
	    		param.put("event", "rb_btn");
	    		param.put("userid", store.getStorageUserId());
	    		param.put("uid", req.uid);
	    		param.put("tid", req.tid);
	    		param.put("sid", req.sid);
	    		param.put("time", EventLogger.getTime());

	    		EventLogger.getInstance().send(param.toString());
		    } catch (JSONException e) {
		    	Logger.error("XiaomiStore", "", e);
		    }

			// Extra params are tagged only when present. A null object is skipped rather than
			// created.
			JSONObject cjParam = StoreManager.getInstance().getExtraParams();
			if (cjParam != null) {
				// 구매하기 메시지를 클라이언트에게 요청할 때 추가해서 보낸 임의의 파라미터들 기록
				try {
					cjParam.put("protocol", "xiaomi");
					cjParam.put("store_item_id", req.sid);
					cjParam.put("tid", req.tid);
					cjParam.put("user_uid", store.getStorageUserId());
				} catch (Exception e) {
					Log.e("XiaomiStore", "", e);
				}
			}
			
			// 구입하기 성공시 구입목록과 구입이력 모두에 기록한다
			if (req.itemType == ItemType.SINGLE_PERMANENCY_ITEM) {
				String usrId = store.getStorageUserId();
				// The purchased row is written with quantity 1 and Store.PERMANENT before the
				// history row with the pay times.
				store.purchaseDb.updatePurchase(usrId, buyInfo.getProductCode(), 1, Store.PERMANENT);
				try {
					// 결제완료 시간을 UTC(표준시)시간과 현지시간으로 기록
					SimpleDateFormat fmtu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					fmtu.setTimeZone(TimeZone.getTimeZone("UTC"));
					// fmtl has no time zone set, so it formats in the device default zone. Both
					// formatters use the same Date, so the two strings describe one instant.
					SimpleDateFormat fmtl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d = new Date();
					extraJson.put("paytime_utc", fmtu.format(d));
					extraJson.put("paytime_local", fmtl.format(d));
				}catch(JSONException e) {
					Logger.error("XiaomiStore", "", e);
				}
				// The history row is keyed by user id and cp order id, which matches the history
				// table's primary key.
				store.purchaseDb.insertHistory(usrId, buyInfo.getCpOrderId(), buyInfo.getProductCode(), extraJson.toString());
			}
			
			// app_state 정보를 다시 읽고 결과 전달
			store.loadAppState(new SuccessCallback(this));
			
		} else if (code == -18004 || code == -12) {
			// 구매 중 혹은 구매하기 창을 클릭하기 직전에 창을 닫았을때 전달됨.
			try {
				JSONObject param = new JSONObject();
				param.put("event", "lb_btn");
				param.put("uid", StoreManager.getInstance().getPurchaseRequest().uid);
				param.put("time", EventLogger.getTime());

				EventLogger.getInstance().send(param.toString());
		    } catch (JSONException e) {
		    	Logger.error("XiaomiStore", "", e);
		    }

			store.postResult(ResultCode.ERROR_PURCHASE_CANCEL);
			
		} else {
			// 기타 에러
			try {
				JSONObject param = new JSONObject();
	    		param.put("event", "err_buy_unknown");
	    		// The raw SDK code is logged so that unknown failures can be told apart.
	    		param.put("errcode", code); 
	    		param.put("uid", StoreManager.getInstance().getPurchaseRequest().uid);
	    		param.put("time", EventLogger.getTime());

	    		EventLogger.getInstance().send(param.toString());
		    } catch (JSONException e) {
		    	Logger.error("XiaomiStore", "", e);
		    }
			
			store.postResult(ResultCode.ERROR_ETC);
		}
	}

}
