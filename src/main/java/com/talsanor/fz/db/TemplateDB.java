/*
 * Reads and writes rows of templateDatabase, each a serialized blob keyed by type, templateId and
 * talsanorID and stamped with createTime. Every method is synchronized on the instance and gets
 * its own database from the helper. Reads return an open Cursor, which the caller must close. The
 * commonGetData queries sort by createTime descending, so the first row is the latest insert.
 */
package com.talsanor.fz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TemplateDB extends FZDB {
	public TemplateDB(Context cxt) {
		super(cxt);
	}

	public synchronized long commonInsertData(int type, byte[] cacheData,
			String templateId, long talsanorID, long createTime) {
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("cacheData", cacheData);
		cv.put("templateId", templateId);
		cv.put("talsanorID", talsanorID);
		cv.put("createTime", createTime);
		return db.insert("templateDatabase", null, cv);
	}

	/**
	 * 更新templateDatabase专用的方法
	 * 
	 * @param type
	 * @param talsanorID
	 * @param cacheData
	 * @return
	 */
	public synchronized long updateData(int type, long talsanorID,
			byte[] cacheData) {
		SQLiteDatabase db = getWritableDatabase();
		String where = "type=? and talsanorID=?";

		String[] whereValue = { String.valueOf(type),
				String.valueOf(talsanorID) };

		ContentValues cv = new ContentValues();

		cv.put("cacheData", cacheData);

		// Every row matching type and talsanorID gets the same blob. Returns the number of rows
		// changed, which is 0 when none match.
		return db.update("templateDatabase", cv, where, whereValue);
	}

	public synchronized Cursor commonGetData(int type, long talsanorID) {
		SQLiteDatabase db = getReadableDatabase();
		// The numbers are appended straight into the selection. For type 3 and talsanorID 42 it
		// reads type=3 and talsanorID=42.
		Cursor cursor = db.query("templateDatabase", null, "type=" + type + " and talsanorID="
				+ talsanorID, null, null, null, "createTime desc");
		return cursor;
	}

	public synchronized Cursor commonGetData(int type) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("templateDatabase", null, "type=" + type,
				null, null, null, "createTime desc");
		return cursor;
	}

	public synchronized Cursor commonGetData(int type, String templateId,
			long talsanorID) {
		SQLiteDatabase db = getWritableDatabase();
		// templateId 作为参数绑定；为 null 时不匹配任何记录
		String selection = "type=" + type + " and templateId="
				+ (templateId == null ? "null" : "?") + " and talsanorID="
				+ talsanorID;
		// selectionArgs must hold one entry per ?, so it is null exactly when no ? was written.
		String[] selectionArgs = templateId == null ? null
				: new String[] { templateId };
		Cursor cursor = db.query("templateDatabase", null, selection,
				selectionArgs, null, null, "createTime desc");

		return cursor;
	}

	public synchronized int commonDeleteData(int type, String templateId,
			long talsanorID) {
		SQLiteDatabase db = getWritableDatabase();
		// templateId 作为参数绑定；为 null 时不匹配任何记录
		String where = "type=" + type + " and templateId="
				+ (templateId == null ? "null" : "?") + " and talsanorID="
				+ talsanorID;
		String[] whereValue = templateId == null ? null
				: new String[] { templateId };
		return db.delete("templateDatabase", where, whereValue);
	}

	public synchronized int commonDeleteData(int type, long talsanorID) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches every templateId for the pair, including rows stored with "" or null.
		String where = "type=" + type + " and talsanorID=" + talsanorID;
		return db.delete("templateDatabase", where, null);
	}

	public synchronized int commonDeleteData() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row and returns how many were removed.
		return db.delete("templateDatabase", null, null);
	}

	public synchronized Cursor getNext(int type) {
		SQLiteDatabase db = getReadableDatabase();
		// No orderBy is given, so rows come in whatever order SQLite returns them.
		Cursor cursor = db.query("templateDatabase", null, "type=" + type,
				null, null, null, null);
		return cursor;
	}

	public synchronized long commonUpdateData(int type, long talsanorID,
			byte[] cacheData) {
		SQLiteDatabase db = getWritableDatabase();
		String where = "type=? and talsanorID=?";

		String[] whereValue = { String.valueOf(type),
				String.valueOf(talsanorID) };

		ContentValues cv = new ContentValues();

		cv.put("cacheData", cacheData);

		// Only cacheData changes and createTime is kept, so the row's place in the newest-first
		// order stays the same.
		return db.update("templateDatabase", cv, where, whereValue);
	}
}
