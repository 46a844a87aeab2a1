package kr.co.sysavan.ssiap.storage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import kr.co.sysavan.ssiap.PurchasedItem;
import kr.co.sysavan.ssiap.store.Store;

/**
 * Storage of the purchased and countable items of the current user.
 */
public abstract class PurchaseStorage extends Store {
	/**
	 * Formats and parses expiry dates.
	 */
	protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public abstract Collection<PurchasedItem> getPurchasedItems();

	public abstract ArrayList getCountableItems();

	public abstract void close();
}
