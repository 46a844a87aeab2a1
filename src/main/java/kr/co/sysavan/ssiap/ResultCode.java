/*
 * The outcome codes that store operations pass to StoreManager.onResult.
 */
package kr.co.sysavan.ssiap;

public enum ResultCode {
	SUCCESS,
	SUCCESS_BUT_NO_PURCHASED_ITEM,
	ERROR_SYSTEM_ERROR,
	ERROR_MAINTENANCE,
	ERROR_TIMEOUT,
	ERROR_PURCHASE_CANCEL,
	ERROR_ETC,
	ERROR_PURCHASED_ALREADY
}
