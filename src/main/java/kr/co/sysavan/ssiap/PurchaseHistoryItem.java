/*
 * An immutable record of one order, with every field stored as a string and set only in the
 * constructor.
 */
package kr.co.sysavan.ssiap;

/**
 * One recorded order.
 */
public class PurchaseHistoryItem {
	public final String orderId;
	public final String productId;
	public final String payload;
	/**
	 * The purchase time is kept as text and is never parsed into a date.
	 */
	public final String purchaseTime;
	public final String signature;

	public PurchaseHistoryItem(String orderId, String productId, String payload, String purchaseTime, String signature) {
		this.orderId = orderId;
		this.productId = productId;
		this.payload = payload;
		this.purchaseTime = purchaseTime;
		this.signature = signature;
	}
}
