/*
 * Reads a province, city and area hierarchy from a SQLite file and turns each row into a
 * SpinnerCityItem. Each public query opens a new DBManager, which copies the bundled database to
 * storage and opens it, and closes it again in finally. Cities are looked up by a province Id and
 * areas by a city Id, both matched against ParentId. On any exception the trace is printed and the
 * list built so far, possibly empty, is returned.
 */
package com.talsanor.fz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsanor.fz.vo.SpinnerCityItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CityDB {

	/**
	 * When this is null, openDB sets nothing and db stays null. Each query's rawQuery then throws
	 * inside its try, so the caller gets an empty list.
	 */
	private Context context;

	public CityDB(Context context) {
		this.context = context;
	}

	/**
	 * Set by openDB and read by the query and closeDB; they hold only the connection of the most
	 * recent call.
	 */
	private SQLiteDatabase db;
	private DBManager dbm;

	/**
	 * 获取省
	 * 
	 * @return
	 */
	public List<SpinnerCityItem> getProvinces() {
		openDB(context);
		List<SpinnerCityItem> provincesList = new ArrayList<SpinnerCityItem>();

		try {
			String sql = "select * from Provinces";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("Id"));
				String name = cursor.getString(cursor
						.getColumnIndex("ProvinceName"));

				SpinnerCityItem provinceItem = new SpinnerCityItem();
				provinceItem.setName(toUTF8String(name));
				// Province items get no parentId. orderId holds the table Id, which is the value
				// getCityByProvincesId expects as its argument.
				provinceItem.setOrderId(id);
				provincesList.add(provinceItem);

			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDB();
		}
		return provincesList;

	}

	public List<SpinnerCityItem> getCityByProvincesId(int id) {
		openDB(context);
		List<SpinnerCityItem> cityList = new ArrayList<SpinnerCityItem>();

		try {
			// For id 12 the statement is select * from Cities where ParentId='12'.
			String sql = "select * from Cities where ParentId='" + id + "'";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int orderId = cursor.getInt(cursor.getColumnIndex("Id"));
				int parentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
				String name = cursor
						.getString(cursor.getColumnIndex("CityName"));

				SpinnerCityItem provinceItem = new SpinnerCityItem();
				provinceItem.setOrderId(orderId);
				provinceItem.setParentId(parentId);
				provinceItem.setName(toUTF8String(name));
				cityList.add(provinceItem);

			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDB();
		}
		return cityList;

	}

	public List<SpinnerCityItem> getAreasByCityID(int id) {
		openDB(context);
		List<SpinnerCityItem> areaList = new ArrayList<SpinnerCityItem>();

		try {
			String sql = "select * from Areas where ParentId='" + id + "'";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Areas take the order id from the OrderId column, while provinces and cities take
				// it from Id.
				int orderId = cursor.getInt(cursor.getColumnIndex("OrderId"));
				int parentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
				String name = cursor.getString(cursor.getColumnIndex("AreaName"));

				SpinnerCityItem provinceItem = new SpinnerCityItem();
				provinceItem.setOrderId(orderId);
				provinceItem.setParentId(parentId);
				provinceItem.setName(toUTF8String(name));
				areaList.add(provinceItem);

			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			closeDB();
		}
		return areaList;

	}

	private void openDB(Context context) {
		if (context != null) {
			dbm = new DBManager(context);
			dbm.openDatabase();
			db = dbm.getDatabase();
		}
	}

	private void closeDB() {
		if (null != dbm && null != db) {
			dbm.closeDatabase();
			db.close();
		}
	}

	/**
	 * 以utf-8重新编码字符串
	 * 
	 * @param str
	 * @return string
	 */
	public String toUTF8String(String str) {
		// Encodes str to UTF-8 bytes and decodes them with the same charset, so for ordinary text
		// the result equals str. A null str throws NullPointerException, which the calling query's
		// catch absorbs.
		String s = "";
		try {
			s = new String(str.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return s;
	}

}
