package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/**
 * Stand-in for Xiaomi's game center SDK (a sign-in and billing service, not rebuilt): one order.
 * Only the product code and the order id are kept; the rest is taken and not used.
 */
public class MiBuyInfo {
	private String productCode;
	private String cpOrderId;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setCount(int count) {
	}

	public void setCpUserInfo(String cpUserInfo) {
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setExtraInfo(Bundle extraInfo) {
	}
}
