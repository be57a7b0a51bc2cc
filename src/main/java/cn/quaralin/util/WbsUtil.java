/*
 * Produces WBS codes like DBUtils, but scopes every lookup to one trip through trip_id, links
 * children by sys_parent_id and finds parents by sys_type_id. It also hands out the next
 * sys_type_id for NT_TYPE_USER. Each method that queries opens the readable database and closes it
 * before returning, so calls never share a connection.
 */
package cn.quaralin.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.quaralin.db.DatabaseHelper;

import java.sql.SQLException;

public class WbsUtil {

	private DatabaseHelper dbHelper;
	
	private Context context;

	public WbsUtil(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**创建根节点**/
	public String getRoot(String tabName,Integer tripId,Integer pid) throws SQLException {
		// A null pid means top level, which is stored as sys_parent_id 0.
		if (pid == null) {
			pid = 0;
		}
		String sql = "select wbs from [tabName] where wbs in(select max(wbs) from [tabName] where trip_id=? and sys_parent_id=?)"
				.replace("[tabName]", tabName);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(tripId),
				String.valueOf(pid) });
		String wbs;
		if (cursor.moveToNext()) {
			wbs = cursor.getString(0);
			wbs = computeWBS(wbs);
		} else {
			wbs = "001.";
		}
		cursor.close();
		// Closing here matters because generateWBS hands its top-level case to this method and
		// does not close the database itself on that path.
		db.close();
		return wbs;
	}

	/** 获得新的wbs节点 */
	public String generateWBS(String tabName, Integer tripId,Integer pid) throws SQLException {
		String wbs = "";
		String sql = "select wbs from [tabName] where wbs in(select max(wbs) from [tabName] where trip_id=? and sys_parent_id=?)"
				.replace("[tabName]", tabName);
		if (pid == null || pid.equals(0)) {
			wbs = getRoot(tabName,tripId,null);
		} else {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,
					new String[] {String.valueOf(tripId), String.valueOf(pid) });
			if (cursor.moveToNext()) {
				wbs = cursor.getString(0);
				String prefix = (wbs.length() == 4) ? wbs : wbs.substring(0, wbs
						.length()
						- 4);
				wbs = computeWBS(wbs);
				wbs = prefix + wbs;
				cursor.close();
			} else {
				// The first cursor is closed before the variable is reused for the parent lookup.
				cursor.close();
				// The parent is found by sys_type_id, not by id, so pid must be a system type id;
				// for example, the parent code "003." gives "003.001.".
				sql = "select wbs from [tabName] where trip_id=? and sys_type_id=?".replace("[tabName]",
						tabName);
				cursor = db.rawQuery(sql, new String[] {String.valueOf(tripId),String.valueOf
						(pid) });
				if (cursor.moveToNext()) {
					wbs = cursor.getString(0);
					wbs = wbs + "001.";
				}
				cursor.close();
			}
			db.close();
		}
		return wbs;
	}

	/**倒数第二个字符为002-009或0，然后向上加一作为，新添加的作为每级的最后一节点*/
	public String computeWBS(String temp) {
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
	
	/**
	 * 获得NT_TYPE_USER中最大的sys_type_id加一
	 * */
	public int getMaxTypeUserSysId(Integer tripId) {
		int currentId = 0;
		String currentSysId = null;
		String sql = "Select max(sys_type_id) From NT_TYPE_USER where trip_id=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(tripId) });
		if (cursor.moveToNext()) {
			currentSysId = cursor.getString(0);
		}
		// max over no rows returns SQL NULL, which getString reads as null, so the first id for a
		// trip is 1; a maximum of 7 gives 8.
		if (currentSysId != null && !"".equals(currentSysId)) {
			currentId = Integer.parseInt(currentSysId);
		}
		currentId++;
		cursor.close();
		db.close();
		return currentId;
	}

}
