package kr.co.sysavan.ssiap;

/**
 * Receives the outcome of one StoreManager call, on the main thread.
 */
public interface StoreResultListener {
	void onStoreResult(ResultCode result);
}
