/*
 * Returns the current moment as text in the default time zone, using a new formatter on each call.
 */
package cn.quaralin.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** 当前日期时间，如 2011-05-01 08:30:00 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

}
