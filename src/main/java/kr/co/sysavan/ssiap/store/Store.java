package kr.co.sysavan.ssiap.store;

import java.util.Date;

/**
 * A store's record of what the user owns.
 */
public abstract class Store {
	/**
	 * The expiry date of items that never expire: 9999-12-31 23:59:59 UTC.
	 */
	public static final Date PERMANENT = new Date(253402300799000L);
}
