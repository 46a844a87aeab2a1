/*
 * Describes a store product. The identity fields are fixed by the constructor; the owner id,
 * sub-item list and icon URL are mutable and start empty.
 */
package kr.co.sysavan.ssiap;

import java.util.ArrayList;

public class ProductInfo {
	public final String id;
	public final String name;
	public final String storeCode;
	public final String sku;
	public final ItemType itemType;
	
	public String ownerId = "";
	public ArrayList subItems = new ArrayList();
	public String iconUrl = "";
	
	public ProductInfo(String id, String name, String storeCode, String sku, ItemType itemType) {
		this.id = id;
		this.name = name;
		
		this.storeCode = storeCode;
		this.sku = sku;
		this.itemType = itemType;
	}
}
