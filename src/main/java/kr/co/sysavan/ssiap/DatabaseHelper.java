/*
 * Opens the local SQLite file holding purchase history and per-account purchased items, and
 * creates both tables when the database is first created at schema version 1.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	final StoreDatabase owner;
	public DatabaseHelper(StoreDatabase owner, Context context) {
		super(context, "ssiapforxiaomi.db", null, 1);
		
		this.owner = owner;
	}

	/**
	 * Each table is keyed by userId and _id together. A failed CREATE is swallowed, so the second
	 * table is still attempted.
	 */
	private void createTables(SQLiteDatabase db) {
		// 구입이력 테이블
		try {
			db.execSQL(
					"CREATE TABLE history(userId TEXT,_id TEXT, productId TEXT, payload TEXT, PRIMARY KEY (userId,_id) )");
		} catch (Exception e) {
		}

		// 계정별 구입목록 테이블
		try {
			db.execSQL("CREATE TABLE purchased(userId TEXT,_id TEXT, quantity INTEGER, expired TEXT,PRIMARY KEY (userId,_id) )");
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
