/*
 * Time-of-day helpers. The hour, minute and second are captured once when a TimeTips is
 * constructed, so later calls report that moment, not the current time.
 */
package com.fenrano.navigation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTips {
	//获取当前绝对小时时间
	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	//获取当前绝对分钟时间
	int minute = Calendar.getInstance().get(Calendar.MINUTE);
	//获取当前绝对秒时间
	int seconds = Calendar.getInstance().get(Calendar.SECOND);


	//返回自然日从0点到当前的瞬时分钟
	public int getMinutesOfDay() {
		return hour * 60 + minute;
	}

	//返回自然日从0点到当前的瞬时秒
	public int getSecondsOfDay() {
		// At 13:05:20 this gives 13*60+5 = 785 minutes and 785*60+20 = 47120 seconds.
		return getMinutesOfDay() * 60 + seconds;
	}

	/**
	 * Parses with the default locale and time zone, and throws ParseException when the text does
	 * not match the pattern.
	 */
	public static Date stringToDate(String dateString, String pattern) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.parse(dateString);
	}
}
