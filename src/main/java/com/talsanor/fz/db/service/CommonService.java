/*
 * Caches serialized objects in the commonDatabase table, one row per (type, listId) pair, together
 * with a count and a next value. Every write ends in commonInsertSafeData, which deletes the old
 * row and inserts the new one in one transaction; every read ends in read, which returns the blob,
 * count or next column of that row. Each write, read and clear closes the FZDB helper when done,
 * so each call reopens the database. The methods that touch the database are synchronized on the
 * service instance.
 */
package com.talsanor.fz.db.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsanor.fz.db.FZDB;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.home.TimeLine;

import java.util.List;

/**
 * commonDatabase 缓存：每个 (type, listId) 只保留一条记录，存序列化后的数据及 count、next。
 * 不带 listId 的方法使用 listId 0。
 */
public class CommonService {

	private static final String TABLE = "commonDatabase";
	private static final String WHERE = "type=? and listId=?";

	private FZDB commonDB;

	public CommonService(Context context) {
		commonDB = new FZDB(context);
	}

	public void insert(int type, Object data) {
		insert(type, 0, data);
	}

	public void insert(int type, long listId, Object data) {
		// Plain objects are stored with count and next both 0.
		commonInsertSafeData(type, SerializeUtil.serializeObject(data), 0, listId, 0, System.currentTimeMillis());
	}

	public void insert(int type, long listId, int count, int next, List<TimeLine> data) {
		commonInsertSafeData(type, SerializeUtil.serializeObject(data), count, listId, next, System.currentTimeMillis());
	}

	/**
	 * The two four-argument overloads differ only in the third parameter: an int argument picks
	 * this count version, a long picks the listId version below.
	 */
	public void commonInsertSafeData(int type, byte[] data, int count, long createTime) {
		commonInsertSafeData(type, data, count, 0, 0, createTime);
	}

	public void commonInsertSafeData(int type, byte[] data, long listId, long createTime) {
		commonInsertSafeData(type, data, 0, listId, 0, createTime);
	}

	/**
	 * 安全插入：先删除同 type、listId 的记录再插入
	 */
	public synchronized void commonInsertSafeData(int type, byte[] data, int count, long listId, int next,
			long createTime) {
		SQLiteDatabase db = commonDB.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first keeps at most one row per type and listId; the transaction makes the
			// delete and the insert take effect together or not at all.
			db.delete(TABLE, WHERE, args(type, listId));
			ContentValues cv = new ContentValues();
			cv.put("cacheData", data);
			cv.put("type", type);
			cv.put("count", count);
			cv.put("listId", listId);
			cv.put("next", next);
			cv.put("createTime", createTime);
			db.insert(TABLE, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			commonDB.close();
		}
	}

	public Object commonGetData(int type) {
		return commonGetData(type, 0);
	}

	public Object commonGetData(int type, long listId) {
		return read(type, listId, 0);
	}

	public Object commonGetObjectData(int type) {
		return commonGetObjectData(type, 0);
	}

	public Object commonGetObjectData(int type, long listId) {
		// Reads the same blob column as commonGetData.
		return read(type, listId, 0);
	}

	public int getCount(int type) {
		return getCount(type, 0);
	}

	public int getCount(int type, long listId) {
		// The cast unboxes the Integer that read returns; with no row it is 0.
		return (Integer) read(type, listId, 1);
	}

	public int getNext(int type, long listId) {
		return (Integer) read(type, listId, 2);
	}

	/**
	 * 退出登录时清空所有缓存
	 */
	public synchronized void commonDeleteData() {
		try {
			commonDB.getWritableDatabase().delete(TABLE, null, null);
		} finally {
			commonDB.close();
		}
	}

	/**
	 * column 0 反序列化后的数据，1 count，2 next；没有记录时为 null 或 0
	 */
	private synchronized Object read(int type, long listId, int column) {
		Cursor cursor = commonDB.getReadableDatabase().query(TABLE, new String[] { "cacheData", "count", "next" },
				WHERE, args(type, listId), null, null, null);
		try {
			// With no row, column 0 gives null and the others 0, boxed so one return type serves
			// all three cases.
			if (!cursor.moveToFirst())
				return column == 0 ? null : (Object) 0;
			// The column index matches the projection order: 1 is count and 2 is next, so
			// read(type, id, 2) returns the stored next value.
			return column == 0 ? SerializeUtil.deserializeObject(cursor.getBlob(0)) : (Object) cursor.getInt(column);
		} finally {
			cursor.close();
			commonDB.close();
		}
	}

	private static String[] args(int type, long listId) {
		return new String[] { String.valueOf(type), String.valueOf(listId) };
	}
}
