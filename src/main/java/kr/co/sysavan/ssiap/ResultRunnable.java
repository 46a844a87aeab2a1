/*
 * Posted to the main thread to report a store result. SUCCESS, SUCCESS_BUT_NO_PURCHASED_ITEM and
 * ERROR_PURCHASED_ALREADY first call onResultSuccess. Every code is then passed to onResult with
 * null extra data.
 */
package kr.co.sysavan.ssiap;

class ResultRunnable implements Runnable {

	final XiaomiStore store;
	final ResultCode result;
	ResultRunnable(XiaomiStore store, ResultCode result) {
		this.store = store;
		this.result = result;
	}
	
	@Override
	public void run() {
		
		if (result == ResultCode.SUCCESS || result == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM
				|| result == ResultCode.ERROR_PURCHASED_ALREADY) {
			StoreManager.getInstance().onResultSuccess();
		}
		StoreManager.getInstance().onResult(result, null);
	}
}
