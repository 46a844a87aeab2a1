package kr.co.sysavan.ssiap;

/**
 * What the app asks to buy. The store fills payload and, after payment, tid.
 */
public class PurchaseRequest {
	public String uid;
	public String sid;
	public String tid;
	public String payload;
	public String productCode;
	public ItemType itemType;
}
