package com.belvonix.xhb.lib.util;

import java.util.Calendar;

/**
 * 日期工具类
 */
public class UtilDate {

	public static Calendar getCalendar(long timeMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return cal;
	}
}
