/*
 * Reports the already-purchased error through the store once the app state reload finishes,
 * whatever its outcome.
 */
package kr.co.sysavan.ssiap;

class AlreadyPurchasedCallback implements ResultCallback {
	final PayResultListener parent;

	AlreadyPurchasedCallback(PayResultListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean success) {
		parent.store.postResult(ResultCode.ERROR_PURCHASED_ALREADY);
	}
};
