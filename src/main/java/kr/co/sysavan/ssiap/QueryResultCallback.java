/*
 * Turns the app state reload outcome into a query result: success with or without purchased items
 * in the local database, or a generic error.
 */
package kr.co.sysavan.ssiap;

class QueryResultCallback implements ResultCallback {
	final XiaomiStore store;

	QueryResultCallback(XiaomiStore store) {
		this.store = store;
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			// 구입한 상품이 하나도 없는 경우 SUCCESS_BUT_NO_PURCHASED_ITEM을 리턴
			if (store.purchaseDb.getPurchasedItems().isEmpty()) {
				store.postResult(ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM);
			} else {
				store.postResult(ResultCode.SUCCESS);
			}
		} else {
			store.postResult(ResultCode.ERROR_ETC);
		}
	}
};
