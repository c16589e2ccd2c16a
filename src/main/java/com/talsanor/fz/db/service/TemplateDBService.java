/*
 * Stores arbitrary objects in templateDatabase by serializing them to blobs, and reads them back,
 * so callers never handle cursors. The safe writes delete the matching rows first and then insert
 * one new row, keeping one entry per key. Each method ends in closeDB, which closes the last
 * cursor, commits any open helper transaction and closes the helper's database, so every call
 * reopens it. Methods marked synchronized share the service lock, so closeDB in one cannot run
 * while another is still reading its cursor.
 */
package com.talsanor.fz.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.fz.db.TemplateDB;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.SerializeUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateDBService {

	/**
	 * A single TemplateDB per service. After each close, the next getWritableDatabase or
	 * getReadableDatabase call reopens it.
	 */
	private TemplateDB commonDB;

	/**
	 * Holds only the latest query's cursor so that closeDB can close it; every read method
	 * overwrites it.
	 */
	private Cursor mCursor;

	public TemplateDBService(Context context) {
		commonDB = new TemplateDB(context);
	}

	/***
	 * 
	 * 请谨慎使用该方法 安全插入 会先删除所有 type, talsanorID相同的记录 不支持多个数据insert 她会删除同type,talsanorID
	 * 的所有数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @param cacheData
	 */
	public synchronized void insert(int type, long talsanorID, Object cacheData) {
		try {
			// Removes every row for the pair, whatever its templateId.
			commonDB.commonDeleteData(type, talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The insert sits in finally, so it runs even when the delete throws. templateId is
			// "", so these rows match lookups by type and talsanorID, never a lookup with a real or
			// null templateId.
			closeDB();
			commonInsertData(type, talsanorID,SerializeUtil.serializeObject(cacheData),
					"", System.currentTimeMillis());
		}
	}

	/**
	 * 
	 * 插入template模板数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @param cacheData
	 * @param templateId
	 * @param createTime
	 */
	public synchronized void commonInsertData(int type, long talsanorID,
			byte[] cacheData, String templateId, long createTime) {
		// Only SQLiteException is caught here. Any other runtime exception reaches the caller once
		// closeDB has run.
		try {
			commonDB.commonInsertData(type, cacheData, templateId, talsanorID,
					createTime);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void commonInsertSafeData(int type, long talsanorID,
			byte[] cacheData, String templateId, long createTime) {
		try {
			// With a null templateId this delete matches no rows, so repeated calls add rows
			// instead of replacing one.
			commonDB.commonDeleteData(type, templateId, talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
			commonInsertData(type, talsanorID, cacheData, templateId, createTime);
		}

	}

	/**
	 * 安全插入
	 * 
	 * @param type
	 * @param talsanorID
	 * @param cacheData
	 * @param createTime
	 */
	public synchronized void commonInsertSafeData(int type, long talsanorID,
			byte[] cacheData, long createTime) {
		try {
			commonDB.commonDeleteData(type, talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
			commonInsertData(type, talsanorID, cacheData, "", createTime);
		}

	}

	/**
	 * 获取所有数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @return
	 */
	public synchronized List<?> commonGetData(int type, long talsanorID) {
		List<Object> activitys = new ArrayList<Object>();
		try {
			mCursor = commonDB.commonGetData(type, talsanorID);
			// Rows arrive newest first, so the list is in descending createTime order with one
			// deserialized object per row.
			while (mCursor.moveToNext()) {
				Object obj = SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
				activitys.add(obj);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}
	
	/**
	 * 获取数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @return
	 */
	public synchronized Object commonGetObjectData(int type, long talsanorID) {
		Object activitys = null;
		try {
			mCursor = commonDB.commonGetData(type, talsanorID);
			// Only the newest matching row is read.
			if(mCursor.moveToNext()){
				activitys =  SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}

	
	public synchronized long commonGetObjectTimeData(int type, String temId, long talsanorID) {
		try {
			mCursor = commonDB.commonGetData(type,temId,talsanorID);
			if(mCursor.moveToNext()){
				// The return inside try still runs closeDB before the value reaches the caller. 0
				// comes back when no row matches or the query fails.
				return mCursor.getLong(mCursor.getColumnIndex("createTime"));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return 0L;
	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 * @param id
	 * @param talsanorID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized List<?> commonGetData(int type, String id, long talsanorID) {
		List<?> activitys = null;
		try {
			mCursor = commonDB.commonGetData(type, id, talsanorID);
			if(mCursor.moveToNext()){
				// The cast is checked against List at runtime. A blob that is not a List throws
				// ClassCastException, which is not caught and reaches the caller after closeDB.
				activitys = (List<Object>) SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}
	
	/**
	 * 获取下载的活动列表
	 */
	@SuppressWarnings("unchecked")
	public synchronized List<?> commonGetDownloadListData(int type, long talsanorID) {
		List<?> activitys = null;
		try {
			mCursor = commonDB.commonGetData(type, talsanorID);
			if(mCursor.moveToNext()){
				activitys = (List<Object>) SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}
	
	/**
	 * 按类型获取数据
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized List<?> commonGetDataByType(int type) {
		List<?> activitys = null;
		try {
			// Newest row of this type across all talsanorIDs.
			mCursor = commonDB.commonGetData(type);
			
			if (mCursor.moveToNext()) {
				activitys = (List<Object>) SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}

	/**
	 * 获取最新的一条数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @return
	 */
	public synchronized List<?> commonGetListData(int type, long talsanorID) {
		// Only the newest row is added, so the list has at most one element, unlike
		// commonGetData(int, long).
		List<Object> activitys = new ArrayList<Object>();
		try {
			mCursor = commonDB.commonGetData(type, talsanorID);
			if(mCursor.moveToNext()){
				Object obj = SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
				activitys.add(obj);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return activitys;
	}

	/**
	 * 获取所有当前缓存的数量
	 * 
	 * @param type
	 * @param talsanorID
	 * @return
	 */
	public synchronized int commonGetListCount(int type, long talsanorID) {
		try {
			mCursor = commonDB.commonGetData(type, talsanorID);

			if (mCursor == null) {
				return 0;
			}
			// getCount is evaluated before the finally block closes the cursor, so the count
			// returned is valid.
			return mCursor.getCount();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 * @param id
	 * @param talsanorID
	 * @return
	 */
	public synchronized Object commonGetObjectData(int type, String id, long talsanorID) {
		Object activitys = null;
		try {
			mCursor = commonDB.commonGetData(type, id, talsanorID);
			if(mCursor.moveToNext()){
				activitys = SerializeUtil.deserializeObject(mCursor
						.getBlob(mCursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return activitys;
	}

	/**
	 * 删除所有数据
	 * 
	 * @param type
	 * @param talsanorID
	 */
	public synchronized void commonDeleteData(int type, long talsanorID) {
		try {
			// Errors of any kind are printed and swallowed; the caller cannot tell whether rows
			// were removed.
			commonDB.commonDeleteData(type, talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param type
	 * @param id
	 * @param talsanorID
	 */
	public synchronized void commonDeleteData(int type, String id,
			long talsanorID) {
		try {
			commonDB.commonDeleteData(type, id, talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * 删除templateDatabase所有数据
	 */
	public synchronized void commonDeleteData() {
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				// The runnable takes the same lock as the synchronized methods. When it runs, it
				// waits for any call in progress, and its closeDB cannot close another call's
				// cursor.
				synchronized (TemplateDBService.this) {
					try {
						commonDB.commonDeleteData();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeDB();
					}
				}
			}
		});

	}

	/**
	 * templateDatabase 更新数据
	 * 
	 * @param type
	 * @param talsanorID
	 * @param cacheData
	 */
	public void commonUpdateData(int type, long talsanorID, byte[] cacheData) {
		try {
			// Only SQLiteException is caught. If no row matches, nothing changes and nothing is
			// reported.
			commonDB.commonUpdateData(type, talsanorID, cacheData);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public void closeDB() {
		// Closes the cursor from the most recent query. The finally blocks call this only after
		// reading has finished.
		if (mCursor != null) {
			mCursor.close();
		}

		if (commonDB != null) {
			// endTransaction commits only if beginTransaction was called on commonDB. close then
			// shuts the helper's database until the next call reopens it.
			commonDB.endTransaction();
			commonDB.close();
		}
	}
}
