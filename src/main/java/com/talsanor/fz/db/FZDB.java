/*
 * SQLiteOpenHelper for the cache database. It defines two tables of serialized blobs, each tagged
 * with a type, an owner id and a creation time. A higher VERSIONCODE makes onUpgrade drop both
 * tables and recreate them, which discards every cached row. It also keeps at most one open
 * transaction in db, from beginTransaction until endTransaction.
 */
package com.talsanor.fz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FZDB extends SQLiteOpenHelper {

	private static final String DB = "ilovegamedb";
	private static final int VERSIONCODE = 2;
	private SQLiteDatabase db = null;

	public FZDB(Context cxt) {
		super(cxt, DB, null, VERSIONCODE);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		String commonDatabase = "create table commonDatabase(id integer primary key autoincrement,cacheData blob,type integer,count integer,listId integer,next integer,createTime integer)";
        sqLiteDatabase.execSQL(commonDatabase);
        String templateDatabase = "create table templateDatabase(id integer primary key autoincrement,cacheData blob,type integer,templateId text,talsanorID integer,createTime integer)";
        sqLiteDatabase.execSQL(templateDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
		String sql = "drop table if exists commonDatabase";
		sqLiteDatabase.execSQL(sql);

		sql = "drop table if exists templateDatabase";
		sqLiteDatabase.execSQL(sql);

		onCreate(sqLiteDatabase);
	}

	public void beginTransaction() {
		// A second beginTransaction before endTransaction does nothing, so transactions never
		// nest.
		if (db == null) {
			db = getWritableDatabase();
			db.beginTransaction();
		}
	}

	public void endTransaction() {
		if (db != null) {
			// A begun transaction is always marked successful and so commits. With none open, the
			// method does nothing.
			db.setTransactionSuccessful();
			db.endTransaction();
			db = null;
		}
	}
}
