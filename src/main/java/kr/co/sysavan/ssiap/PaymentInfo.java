package kr.co.sysavan.ssiap;

/**
 * 결제정보에 대한 데이터 모델입니다.
 */
public class PaymentInfo {
	/**
	 * Plain fields with no checks; any of them may be null.
	 */
	public String orderId;
	public String productCode;
	public String payload;
	public String purchaseTime;
}
