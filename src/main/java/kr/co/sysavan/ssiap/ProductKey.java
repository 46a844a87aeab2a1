package kr.co.sysavan.ssiap;

import java.util.Locale;

public class ProductKey {
	public String productName;
	public String productDesc;
	public String productId;
	public String storeCode;
	
	/**
	 * Equal if the same object, or if store code and product id match ignoring case. Both fields
	 * must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if (result == false && o != null && o instanceof ProductKey) {
			ProductKey o2 = (ProductKey)o;
			if (storeCode.equalsIgnoreCase(o2.storeCode) &&
				productId.equalsIgnoreCase(o2.productId)) {
				result = true;
			}
			else {
				result = false;
			}
		}
		return result;
	}
	@Override
	public int hashCode() {
		// Only the product id is hashed, ignoring case as equals does; it must be non-null.
		return productId.toLowerCase(Locale.US).hashCode();
	}
}
