package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;

import org.json.JSONObject;

/**
 * The store activity, as StoreManager drives it once setup has finished.
 */
public interface StoreView {
	void showProgress(String msg);

	void hideProgress();

	void setStoreItemInfos(Collection itemInfo);

	void restorePurchases();

	void purchase(PurchaseRequest pr, JSONObject jsonEtcData);

	void queryStoreItemInfo(Context context, Collection productKeys, StoreItemInfoCallback callback);

	void finishStore();

	Activity getActivity();
}
