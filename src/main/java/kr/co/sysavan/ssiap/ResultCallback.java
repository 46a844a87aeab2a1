/*
 * Receives whether an asynchronous store step, such as an app state reload, succeeded.
 */
package kr.co.sysavan.ssiap;

interface ResultCallback {
	void onResult(boolean success);
}
