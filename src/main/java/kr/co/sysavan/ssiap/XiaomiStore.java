/*
 * An Activity with no title bar or background that runs the Xiaomi game-center store flow. On its
 * first resume it logs in through the Xiaomi SDK, registers the player, and reports setup to
 * StoreManager. Purchase and restore requests run only if registration succeeded, and every
 * outcome is posted to the main thread as a ResultRunnable. Setup state and the stop flag survive
 * activity recreation through the saved instance state. SDK initialization and the logged-in
 * account are static, so they carry over to later instances.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collection;
import java.util.UUID;

import kr.co.sysavan.player.PlayerManager;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

public class XiaomiStore extends Activity implements StoreView {
	/**
	 * Makes MiCommplatform.Init run at most once per process, even if the activity is created many
	 * times.
	 */
	private static boolean sdkInitialized = false;
	/**
	 * Shared with MiLoginListener and SetupLoginRunnable; it is null until a login succeeds and is
	 * reset to null when one fails.
	 */
	static MiAccountInfo account = null;
	/**
	 * Bound to the main looper, so postResult delivers results on the UI thread whichever thread
	 * calls it.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
    
	StoreDatabase purchaseDb = null;
	ProgressDialogHelper progressDialog = new ProgressDialogHelper();
	SetupState setupState = SetupState.Ready;
	boolean stopped = false;

	boolean playerRegistered = false;

	private boolean released = false;
	
	PlayerManager playerManager;

	void postResult(ResultCode r){
		mainHandler.post(new ResultRunnable(this,r));
	}

	/**
	 * Both onPause (when finishing) and onDestroy call this, and the flag makes onStoreReleased
	 * fire only once per instance.
	 */
	private void releaseOnce() {
		if (released == false) {
			released = true;
			StoreManager.getInstance().onStoreReleased();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window w = getWindow();
		if (w != null) {
			// Requested before super.onCreate and before any content exists, which Android
			// requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			w.setBackgroundDrawable(null);
		}
		
		super.onCreate(savedInstanceState);
		
		StoreManager.getInstance().setStoreView(this);
		// The cast requires StoreManager's storage to be a StoreDatabase, as StoreImpl_Main
		// provides.
		purchaseDb = (StoreDatabase)StoreManager.getInstance().getPurchaseStorage();
		progressDialog.restore(this, savedInstanceState);

		stopped = false;
		if (savedInstanceState != null) {
			stopped = savedInstanceState.getBoolean("mFlagOnStop", false);
			// The state is restored by ordinal, so reordering SetupState would map saved values to
			// the wrong states. A saved Done is restored as Done, and onResume does not start
			// login again.
			setupState = SetupState.values()[savedInstanceState.getInt("mSetupState", 0)];
		}
		
		if (sdkInitialized == false) {
			MiAppInfo info = new MiAppInfo();
			
			// The throw happens before sdkInitialized is set, so a later onCreate tries to
			// initialize again.
			if (TextUtils.isEmpty(StoreConfig.xiaomiAppId)||TextUtils.isEmpty(StoreConfig.xiaomiAppKey))
				throw new IllegalStateException("Set Xiaomi_AppId and Xioami_AppKey");
			
			info.setAppId(StoreConfig.xiaomiAppId);
			info.setAppKey(StoreConfig.xiaomiAppKey);
			
			MiCommplatform.Init(this.getApplicationContext(), info);
			sdkInitialized = true;
		}
		
		PlayerManager.init(this);
		playerManager = PlayerManager.getInstance("ssiap_xiaomi");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Releasing only when finishing keeps the store registered while the activity is just
		// going to the background.
		if (isFinishing()) {
			releaseOnce();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseOnce();
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}
	@Override
	public void onBackPressed() {
		//사용자의 input을 처리하지 않습니다.
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		progressDialog.saveState(outState);
		outState.putBoolean("mFlagOnStop", stopped);
		// The ordinal is saved so onCreate can restore the state with SetupState.values().
		outState.putInt("mSetupState", setupState.ordinal());
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Only the Ready state starts setup, so login and registration run once, even across
		// resumes or a recreation that restores a later state.
		if (setupState == SetupState.Ready) {
			setupState = SetupState.StartSetup;
			StoreManager.getInstance().onEvent(StatEvent.READY);
			loginThen(new SetupLoginRunnable(this));
		}
	}
	
	//	------------ Util --------------
	
	void loginThen(Runnable thenRunnable) {
		// With a cached account, the continuation runs immediately on the calling thread and no
		// SDK login dialog appears.
		if (account != null) {
			thenRunnable.run();
		}
		else {
			Logger.debug("XiaomiStore", "loginToXiaomi start");
			MiCommplatform.getInstance().miLogin(this, new MiLoginListener(this,thenRunnable));
		}
 	}
	//--------- 스토어 콜백 ---------
	@Override
	public void showProgress(String msg) {
		progressDialog.show(this, msg);
	}
	@Override
	public void hideProgress() {
		progressDialog.dismiss();
	}

	@Override
	public void setStoreItemInfos(Collection itemInfo) {
		// Without registration, the shared item list is cleared and ERROR_ETC is posted instead of
		// SUCCESS.
		if (playerRegistered) {
			StoreManager.getInstance().onEvent(StatEvent.READY);
			StoreManager.getInstance().itemInfos.clear();
			StoreManager.getInstance().itemInfos.addAll(itemInfo);
			postResult(ResultCode.SUCCESS);
		}
		else {
			StoreManager.getInstance().itemInfos.clear();
			postResult(ResultCode.ERROR_ETC);
		}
	}

	@Override
	public void restorePurchases() {
		StoreManager.getInstance().onEvent(StatEvent.RESTORE);
		if (playerRegistered == false) {
			postResult(ResultCode.ERROR_ETC);
		}
		else  {
			loadAppState(new QueryResultCallback(this));
		}
	}

	@Override
	public void finishStore() {
		finish();
	}
	//---------- 스토어 구현 ----------------------
	@Override
	public Activity getActivity() {
		return this;
	}
	void payWithXiaomi(MiBuyInfo info, OnPayProcessListener listener) {
		MiCommplatform.getInstance().miUniPay(this, info, listener);
	}

	@Override
	public void purchase(PurchaseRequest pr, JSONObject jsonEtcData) {
		// Every purchase is refused with ERROR_ETC until player registration has succeeded.
		if (playerRegistered == false) {
			postResult(ResultCode.ERROR_ETC);
			return;
		}
		
		JSONObject jsonPayloadData=new JSONObject();
		try {
			String playerKey = playerManager.getPlayerPubKey();
			jsonPayloadData.put("uid", pr.uid);
			jsonPayloadData.put("player_pub_key",playerKey);
			jsonPayloadData.put("store", "xiaomi");			
			// Putting a null jsonEtcData removes the key, so with uid "u1" and no etc data the
			// payload is {"uid":"u1","player_pub_key":…,"store":"xiaomi"}. If any put throws, the
			// keys added so far are still used.
			jsonPayloadData.put("etcdata", jsonEtcData);
		} catch (Exception e) {
			
		}
		pr.payload =  jsonPayloadData.toString();
		
		MiBuyInfo buyInfo = new MiBuyInfo();
		buyInfo.setProductCode(pr.productCode);
		// Each call buys exactly one unit of the product.
		buyInfo.setCount(1);		
		buyInfo.setCpUserInfo(playerManager.getPlayerPubKey());
		// A fresh random order id is generated for every purchase attempt.
		buyInfo.setCpOrderId(UUID.randomUUID().toString());
		
		// pr.payload is always set, but it is attached to the Xiaomi order as extra info only when
		// etc data was supplied.
		if (jsonEtcData != null) {
			Bundle bundle = new Bundle();
			bundle.putString("payload", pr.payload);
			buyInfo.setExtraInfo(bundle);
		}
		
		StoreManager.getInstance().onEvent(StatEvent.PURCHASE);
		// The purchase event is recorded before the SDK payment screen opens; PayResultListener
		// receives the order and the payload object to handle the outcome.
		payWithXiaomi(buyInfo,new PayResultListener(this, buyInfo,jsonPayloadData) );	
	}

	String getStorageUserId() {
		return purchaseDb.getUserId();
	}

	@Override
	public void queryStoreItemInfo(Context context, Collection productKeys, StoreItemInfoCallback callback) {
		Logger.error("XiaomiStore", "queryStoreItemInfo not support", null);
	}
	void loadAppState(ResultCallback callback) {
		// For example, an app id "123" gives the key "appid_123"; a null id gives "appid_null".
		String appId = String.format("appid_%s", StoreConfig.xiaomiAppId);
		playerManager.queryAppState(appId, new ReceiptSyncListener(this, appId, callback));
	}
}
