/*
 * Lists the store operations that can be pending; None means none.
 */
package kr.co.sysavan.ssiap;

public enum PendingOperation {
	None,
	Purchase,
	RestoreAllFromMarket,
	Consume
}
