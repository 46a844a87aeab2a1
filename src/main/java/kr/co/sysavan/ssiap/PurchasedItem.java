package kr.co.sysavan.ssiap;

import java.util.Date;

/**
 * A product the user owns, with its quantity and expiry date.
 */
public class PurchasedItem {
	public final String productId;
	public final int quantity;
	public final Date expired;

	public PurchasedItem(String productId, int quantity, Date expired) {
		this.productId = productId;
		this.quantity = quantity;
		this.expired = expired;
	}
}
