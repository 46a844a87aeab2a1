/*
 * Copies a purchase history entry's five fields to mark it as a countable purchase.
 */
package kr.co.sysavan.ssiap;

public class CountableItem extends PurchaseHistoryItem {
	
	public CountableItem(PurchaseHistoryItem original) {
		super(original.orderId,original.productId,original.payload,original.purchaseTime,original.signature);
		
	}
}
