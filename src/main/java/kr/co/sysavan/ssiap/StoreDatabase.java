/*
 * Stores per-user purchase data in SQLite, in two tables filtered by user id. The history table
 * holds orders keyed by order id. The purchased table holds product quantities with expiry dates
 * formatted in UTC. The current user id is kept in memory and in the "xiaomidb" shared
 * preferences, so it survives restarts. Reads use that stored id, while the write methods take a
 * user id as an argument. getCountableItems combines history rows with StoreManager's product
 * catalogue to pick out countable items.
 */
package kr.co.sysavan.ssiap;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import kr.co.sysavan.ssiap.storage.PurchaseStorage;

public class StoreDatabase extends PurchaseStorage {
	private Context appContext;//아이디를 보관하기 위해 유지합니다.
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private String userId;

	public StoreDatabase(Context applicationContext) {
		dbHelper = new DatabaseHelper(this, applicationContext);
		// The database is opened once here and shared by every method until close is called.
		database = dbHelper.getWritableDatabase();
		
		// The inherited dateFormat both formats expiry dates in updatePurchase and parses them in
		// getPurchasedItems. Fixing it to UTC keeps stored values readable whatever the device
		// time zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		
		appContext = applicationContext.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences("xiaomidb", Context.MODE_PRIVATE);
		// This restores the last saved user id, or null if none was ever saved; with null, the
		// read methods return empty collections.
		userId = prefs.getString("lastUserId", null);
	}



	@Override
	public void close() {
		dbHelper.close();
	}

	public void setUserId(String s) {
		// Preferences are written only when the id changes. A null argument clears the in-memory
		// id but leaves the saved one, so the next construction restores the old id.
		if (s != null && s.equals(this.userId) == false) {
			SharedPreferences prefs = appContext.getSharedPreferences("xiaomidb", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("lastUserId", s);
			edit.commit();
		}
		this.userId = s;
	}

	public String getUserId() {
		return userId;
	}

	public synchronized void deleteHistory(String userId) {
		if (userId != null) {
			// A null user id makes this a no-op.
			database.delete("history", "userId=?", new String[]{userId});
		}
	}
	public synchronized void insertHistory(String userId, String orderId, String productCode, String payload) {
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("_id", orderId);
		cv.put("productId", productCode);
		cv.put("payload", payload);
		// replace inserts a row, or overwrites the row that has the same key on a constraint
		// conflict, so the same order can be recorded twice without failing.
		database.replace("history", null, cv);
	}
	//--------

	private static final String[] historyColumns = new String[] {"userId", BaseColumns._ID, "productId", "payload"};

	/**
	 * Returns null for a null user id; otherwise the caller must close the cursor.
	 */
	public Cursor queryPurchased(String userId) {
		Cursor result = null;
		if (userId != null) {
			result = database.query("purchased",
					purchasedColumns,
					"userId=?",
					new String[]{ userId },
					null, null, null);
		}
		return result;
	}
	@Override
	public Collection<PurchasedItem> getPurchasedItems() {
		ArrayList result = new ArrayList();
		Date expired = null;
		Cursor cursor = queryPurchased(userId);
		if (cursor != null) {
			while(cursor.moveToNext()) {
				try {
					// Column indexes follow purchasedColumns: 1 is the product code (_id), 2 is
					// the quantity and 3 is the expiry date.
					String expireDate = cursor.getString(3);
					expired = dateFormat.parse(expireDate);
				} catch (Exception e) {
					// The cursor is closed before throwing, and items already collected are
					// discarded.
					cursor.close();
					throw new IllegalStateException("parsing error in expired date");
				}

				PurchasedItem item = new PurchasedItem(
						cursor.getString(1),
						cursor.getInt(2),
						expired
				);
				result.add(item);
			}
			cursor.close();
		}
		return result;
	}

	public Collection<PurchaseHistoryItem> queryHistory() {
		ArrayList result = new ArrayList();

		if (userId != null) {
			Cursor cursor = database.query("history",
					historyColumns,
					"userId=?",
					new String[]{ userId },
					null, null, null);

			while(cursor.moveToNext()) {
				// Indexes follow historyColumns: 1 is the order id, 2 the product id and 3 the
				// payload; purchase time and signature are left as empty strings.
				PurchaseHistoryItem phi = new PurchaseHistoryItem(
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),"",""
				);
				result.add(phi);
			}
			cursor.close();
		}
		return result;
	}
	@Override
	public ArrayList getCountableItems() {
		ArrayList result = new ArrayList();
		Collection histories = queryHistory();
		Iterator it = histories.iterator();
		while (it.hasNext()) {
			PurchaseHistoryItem history = (PurchaseHistoryItem)it.next();
			// Entries whose product is missing from the catalogue, or whose type is
			// SINGLE_PERMANENCY_ITEM, are left out.
			ProductInfo info = StoreManager.getInstance().findProductInfo(history.productId);
			if (info != null && info.itemType == ItemType.COUNTABLE_ITEM) {
				CountableItem countable = new CountableItem(history);
				result.add(countable);
			}
		}
		return result;
	}
	private static final String[] purchasedColumns = new String[] { "userId", BaseColumns._ID, "quantity", "expired" };

	public synchronized void updatePurchase(String userId, String productCode, int quantity, Date expired) {
		if (expired == null) {
			// An expiry date is required even when quantity is 0 and the row is deleted.
			throw new IllegalStateException("expiredDate !");
		}
		String expireDate = dateFormat.format(expired);

		// For example, updatePurchase(u, "p1", 3, d) stores the row (u, p1, 3, d in UTC), and a
		// later call with quantity 0 deletes it. Any other value, including a negative one, is
		// stored as given.
		if (quantity == 0) {
			database.delete("purchased",
					"_id=? and userId=?",
					new String[]{productCode, userId});
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("userId", userId);
			cv.put("_id", productCode);
			cv.put("quantity", quantity);
			cv.put("expired", expireDate);
			database.replace("purchased", null, cv);
		}
	}
}
