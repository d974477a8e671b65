/*
 * Stores key-value pairs in a PREF table of the app database, each row a NAME and a VAL held as
 * text. put writes with replace on conflict, and get reads one key or fills a map for many keys,
 * returning null when nothing is found.
 */
package com.belvonix.xhb.lib.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.belvonix.xhb.lib.db.DBHelper;

import java.util.Hashtable;

public class AppDBPref {

	public static final String KEY_PAGE_SIZE = "PAGE_SIZE";

	public static void put(String key, Object val) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", key);
		// val is turned to text before the try, so a null val throws out of put.
		cv.put("VAL", val.toString());
		try {
			DBHelper.getWritable().insertWithOnConflict("PREF", null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String get(String key) {
		String result = null;
		String sql;
		Cursor csr = null;
		try {
			sql = "SELECT * FROM PREF WHERE NAME = " + DatabaseUtils.sqlEscapeString(key);
			csr = DBHelper.getCursorRaw(sql);

			// Query errors are swallowed below, and they also lead to null.
			if (csr == null || !csr.moveToFirst() || !(csr.getCount() > 0)) {
				return result;
			}

			csr.moveToFirst();
			result = csr.getString(1);
		} catch (Exception e) {

		} finally {
			if (csr != null)
				csr.close();
		}
		return result;
	}

	public static String get(String key, String defaultVal) {
		String val = get(key);
		// An empty stored string counts as missing, so a stored "" with default "20" returns "20".
		return val == null || val.length() == 0 ? defaultVal : val;
	}

	public static Hashtable<String, String> get(Hashtable<String, String> keys) {
		String filter;
		int i = 0;

		filter = "";
		for (String key : keys.keySet()) {
			if (i > 0) {
				filter += " or ";
			}
			// Each key is quoted as a literal, and the keys are joined with or.
			filter += "NAME = " + DatabaseUtils.sqlEscapeString(key);
			i++;
		}

		String sql = "SELECT * FROM PREF WHERE " + filter;
		Cursor csr = DBHelper.getCursorRaw(sql);
		if (csr == null)
			return null;

		csr.moveToFirst();
		while (!csr.isAfterLast()) {
			// Column 0 is the name and column 1 the value; keys with no row keep the value the
			// caller put in the map, so those act as defaults. The map is changed in place and
			// returned.
			keys.put(csr.getString(0), csr.getString(1));
			csr.moveToNext();
		}

		csr.close();
		return keys;
	}
}
