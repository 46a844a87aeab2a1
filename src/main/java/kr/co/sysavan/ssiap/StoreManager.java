package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssiap.storage.PurchaseStorage;
import kr.co.sysavan.sspatcher.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to the store. Each call records the operation in flight and starts the store
 * activity, which runs it once setup has finished and reports the result back here.
 */
public class StoreManager {
	private static final StoreManager instance = new StoreManager();

	final ArrayList<ProductInfo> itemInfos = new ArrayList<ProductInfo>();
	private final ArrayList<PurchasedItem> purchasedItems = new ArrayList<PurchasedItem>();

	private StoreFactory factory;
	private PurchaseStorage purchaseStorage;
	private StoreView storeView;

	/**
	 * None with pendingItemInfos set means the call only sets the store item infos.
	 */
	private PendingOperation pendingOperation = PendingOperation.None;
	private Collection<ProductInfo> pendingItemInfos;
	private PurchaseRequest purchaseRequest;
	private JSONObject extraParams;
	private StoreResultListener listener;

	public static StoreManager getInstance() {
		return instance;
	}

	/**
	 * Checks the store's setup and opens the purchase storage. Call it once before the others.
	 */
	public void init(Context context) {
		StoreImpl_Main main = new StoreImpl_Main();
		main.setup(context);
		factory = main;
		if (purchaseStorage != null) {
			purchaseStorage.close();
		}
		purchaseStorage = main.getStore(context);
	}

	public void setStoreItemInfos(Activity activity, Collection<ProductInfo> infos, StoreResultListener listener) {
		pendingItemInfos = infos;
		start(activity, PendingOperation.None, listener);
	}

	public void purchase(Activity activity, PurchaseRequest request, JSONObject extraParams, StoreResultListener listener) {
		purchaseRequest = request;
		this.extraParams = extraParams;
		start(activity, PendingOperation.Purchase, listener);
	}

	public void restore(Activity activity, StoreResultListener listener) {
		start(activity, PendingOperation.RestoreAllFromMarket, listener);
	}

	private void start(Activity activity, PendingOperation operation, StoreResultListener listener) {
		pendingOperation = operation;
		this.listener = listener;
		activity.startActivity(new Intent(activity, factory.getStoreClass(activity)));
	}

	/**
	 * The items the user owns, as last read from the storage on a successful result.
	 */
	public ArrayList<PurchasedItem> getPurchasedItems() {
		return purchasedItems;
	}

	public ArrayList getCountableItems() {
		return purchaseStorage.getCountableItems();
	}

	public PurchaseStorage getPurchaseStorage() {
		return purchaseStorage;
	}

	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public JSONObject getExtraParams() {
		return extraParams;
	}

	/**
	 * The ProductInfo in itemInfos for a store product code, or null.
	 */
	public ProductInfo findProductInfo(String storeCode) {
		for (ProductInfo info : itemInfos) {
			if (info.storeCode.equals(storeCode)) {
				return info;
			}
		}
		return null;
	}

	void setStoreView(StoreView view) {
		storeView = view;
	}

	void onStoreReleased() {
		storeView = null;
	}

	void onEvent(StatEvent event) {
		try {
			JSONObject param = new JSONObject();
			param.put("event", event.name().toLowerCase());
			param.put("time", EventLogger.getTime());
			EventLogger.getInstance().send(param.toString());
		} catch (JSONException e) {
		}
	}

	/**
	 * Runs the operation in flight on the store view.
	 */
	void onSetupFinished() {
		switch (pendingOperation) {
		case Purchase:
			Activity activity = storeView.getActivity();
			storeView.showProgress(activity.getString(StringResourceIds.ssiap_processing_purchase));
			storeView.purchase(purchaseRequest, extraParams);
			break;
		case RestoreAllFromMarket:
			storeView.restorePurchases();
			break;
		default:
			storeView.setStoreItemInfos(pendingItemInfos);
			break;
		}
	}

	void onResultSuccess() {
		purchasedItems.clear();
		purchasedItems.addAll(purchaseStorage.getPurchasedItems());
	}

	void onResult(ResultCode result, Object data) {
		StoreResultListener done = listener;
		listener = null;
		if (storeView != null) {
			if (pendingOperation == PendingOperation.Purchase) {
				storeView.hideProgress();
			}
			storeView.finishStore();
		}
		pendingOperation = PendingOperation.None;
		if (done != null) {
			done.onStoreResult(result);
		}
	}
}
