/*
 * Builds hierarchical WBS codes for rows of a caller-named table linked by parent_id, where a code
 * is a string of dot-terminated three-digit segments such as "001.002.". generateWBS chooses
 * between a new top-level code from getRoot and a child code under a parent, and both rely on
 * computeWBS to bump the last segment.
 */
package cn.quaralin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {

	private DatabaseHelper dbHelper;

	public DBUtils(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
	}

	/**
	 * 生成新的wbs节点
	 * 
	 * @throws SQLException
	 */
	public String generateWBS(String tabName, Integer pid) throws SQLException {
		String wbs = "";
		// max(wbs) compares strings, and this matches numeric order because every segment is
		// zero-padded to three digits.
		String sql = "select wbs from [tabName] where wbs in(select max(wbs) from [tabName] where parent_id=?)"
				.replace("[tabName]", tabName);
		if (pid == null || pid.equals(0)) {
			wbs = getRoot(tabName, null);
		} else {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cr = db.rawQuery(sql,
					new String[] { String.valueOf(pid) });
			if (cr.moveToNext()) {
				wbs = cr.getString(0);
				// Keeps everything before the last segment, so "001.003." gives the prefix "001."
				// and the result becomes "001.004.".
				String prefix = (wbs.length() == 4) ? wbs : wbs.substring(0, wbs
						.length()
						- 4);
				wbs = computeWBS(wbs);
				wbs = prefix + wbs;
			} else {
				// When the parent has no child yet, the parent's own code gets a first child
				// segment, so "002." becomes "002.001."; if no parent row is found, the empty
				// string is returned.
				sql = "select wbs from [tabName] where id=?".replace("[tabName]",
						tabName);
				Cursor cr1 = db.rawQuery(sql, new String[] { String
						.valueOf(pid) });
				if (cr1.moveToNext()) {
					wbs = cr1.getString(0);
					wbs = wbs + "001.";
				}
				cr1.close();
			}
			cr.close();
		}
		return wbs;
	}

	/**
	 * 创建根节点
	 * 
	 * @throws SQLException
	 */
	private String getRoot(String tabName, Integer pid) throws SQLException {
		if (pid == null) {
			pid = 0;
		}
		String sql = "select wbs from [tabName] where wbs in(select max(wbs) from [tabName] where parent_id=?)"
				.replace("[tabName]", tabName);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(pid) });
		String wbs;
		if (cr.moveToNext()) {
			wbs = cr.getString(0);
			wbs = computeWBS(wbs);
		} else {
			wbs = "001.";
		}
		cr.close();
		return wbs;
	}

	/**倒数第二个字符为002-009或0，然后向上加一作为，新添加的作为每级的最后一节点*/
	private String computeWBS(String temp) {
		String s;
		if (temp.length() == 4) {
			s = temp.substring(0, temp.length() - 1);
		} else {
			s = temp.substring(temp.length() - 4, temp.length() - 1);
		}
		if (s.charAt(0) == '0' && s.charAt(1) == '0') {
			s = s.substring(2);
		} else if (s.charAt(0) == '0' && (s.charAt(1) != '0')) {
			s = s.substring(1);
		}
		String wbs = String.valueOf(Integer.parseInt(s) + 1);
		if (wbs.length() == 1) {
			wbs = "00" + wbs;
		} else if (wbs.length() == 2) {
			wbs = "0" + wbs;
		}
		return wbs + ".";
	}

}
