/*
 * Posts SUCCESS through the store once the post-payment app state reload completes, regardless of
 * its outcome.
 */
package kr.co.sysavan.ssiap;

class SuccessCallback implements ResultCallback {
	final PayResultListener parent;

	SuccessCallback(PayResultListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean success) {
		parent.store.postResult(ResultCode.SUCCESS);
	}
};
