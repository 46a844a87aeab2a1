package kr.co.sysavan.ssiap;

/**
 * Store events that StoreManager sends through the event log.
 */
public enum StatEvent {
	READY,
	RESTORE,
	PURCHASE
}
