/*
 * Writes events into the device calendar through the Android CalendarContract provider.
 * addCalendarEvent first gets a calendar id from getOrCreateCalendarId, which reads the first
 * calendar row and falls back to inserting a local calendar. It then fills an event row with
 * fillEventValues, inserts it and may add one alert reminder. Recurring events get their RRULE
 * text from buildRecurrenceRule, which reuses the static rruleBuilder. Results come back as codes:
 * 0 for success, -1 for a failed insert and -2 when WRITE_CALENDAR is not granted on API 23 and
 * above.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;

import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.TimeZone;

public class CalendarEventWriter {
	private static String accountName = "acme";
	private static String displayName = "acmefleetDisplay";
	/**
	 * Shared by every call to buildRecurrenceRule; each call empties it first, so text from an
	 * earlier rule never ends up in the next result.
	 */
	private static StringBuilder rruleBuilder = new StringBuilder();
	private static String calendarName = "acmefleet";

	/**
	 * Returns the id from queryCalendarId when it is zero or greater, otherwise the result of
	 * createLocalCalendar, which can itself be -1 or -2.
	 */
	@SuppressWarnings("unused")
	public static long getOrCreateCalendarId(Context context) {
		long calendarId = queryCalendarId(context);
		return calendarId >= 0 ? calendarId : createLocalCalendar(context);
	}

	/**
	 * Returns -1 when READ_CALENDAR is missing, the cursor is null or empty, or the query throws;
	 * otherwise the _ID of the first row the provider returns, with no filter on account or name.
	 * The try-with-resources closes the cursor on every path.
	 */
	private static long queryCalendarId(Context context) {
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) !=
				PackageManager.PERMISSION_GRANTED) {
			DriverLogger.getInstance().logFile2("permission.READ_CALENDAR not granted");
			return -1;
		}

		try (Cursor calendarCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI
				, null, null, null, null)) {
			if (calendarCursor == null) {
				return -1;
			}
			if (calendarCursor.getCount() > 0) {
				calendarCursor.moveToFirst();
				return calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
			}
		} catch (Exception e) {
			DriverLogger.getInstance().v(e);
		}
		return -1;
	}


	/**
	 * @return 返回-1表示没有成功，-2表示没有写日历权限，否则返回插入后的id
	 */
	private static long createLocalCalendar(Context context) {
		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		values.put(CalendarContract.Calendars.NAME, calendarName);
		values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);//账号名称
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);//设置对外显示的名称
		values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
		values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
		values.put(CalendarContract.Calendars.VISIBLE, 1);
		values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
		values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
		values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
		values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
		values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
		values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_DEFAULT + "," +
				CalendarContract.Reminders.METHOD_ALERT + "," + CalendarContract.Reminders.METHOD_EMAIL + "," +
				CalendarContract.Reminders.METHOD_SMS + "," + CalendarContract.Reminders.METHOD_ALARM);
		values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY + "," +
				CalendarContract.Events.AVAILABILITY_FREE + "," + CalendarContract.Events.AVAILABILITY_TENTATIVE);
		values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, CalendarContract.Attendees.TYPE_NONE + "," +
				CalendarContract.Attendees.TYPE_OPTIONAL + "," + CalendarContract.Attendees.TYPE_REQUIRED);
		// The provider lets only sync adapters insert Calendars rows, so the URI is marked
		// CALLER_IS_SYNCADAPTER and carries the same local account name and type that the values
		// use.
		uri = uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
				.build();
		Uri insertedUri;
		// On API 23 and above WRITE_CALENDAR is a runtime permission, so it is checked first and
		// -2 is returned without touching the provider.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				return -2;
			}
			insertedUri = context.getContentResolver().insert(uri, values);
		} else {
			insertedUri = context.getContentResolver().insert(uri, values);
		}
		return insertedUri == null ? -1 : ContentUris.parseId(insertedUri);
	}

	public static int addCalendarEvent(Context context, CalendarEvent event) {
		checkContext(context);
		Uri uri;
		Uri reminderUri;
		long calendarId = getOrCreateCalendarId(context);
		uri = CalendarContract.Events.CONTENT_URI;
		reminderUri = CalendarContract.Reminders.CONTENT_URI;

		ContentValues eventValues = new ContentValues();
		eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		fillEventValues(event, eventValues);
		Uri result;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				return -2;
			}
			result = context.getContentResolver().insert(uri, eventValues);
		} else {
			result = context.getContentResolver().insert(uri, eventValues);
		}

		if (null == result) {
			return -1;
		}

		// 提醒时间为-2时不添加提醒
		if (-2 != event.getReminderMinutes()) {
			// The new event's id, parsed from the inserted URI, links the reminder row to it; a
			// value such as 15 gives one alert 15 minutes before DTSTART.
			long eventId = ContentUris.parseId(result);

			ContentValues reminderValues = new ContentValues();
			reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
			reminderValues.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
			reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			Uri reminderUriFromInsert = context.getContentResolver().insert(reminderUri, reminderValues);
			// A failed reminder insert returns -1 while the event row inserted above stays in the
			// calendar.
			if (reminderUriFromInsert == null) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * DTSTART and DTEND are copied straight from the event, so they must be epoch milliseconds as
	 * CalendarContract expects, and the time zone is always the device default. HAS_ALARM is 1
	 * even when addCalendarEvent later skips the reminder.
	 */
	private static void fillEventValues(CalendarEvent event, ContentValues eventValues) {
		eventValues.put(CalendarContract.Events.DTSTART, event.getStartTime());
		eventValues.put(CalendarContract.Events.DTEND, event.getEndTime());
		eventValues.put(CalendarContract.Events.TITLE, event.getTitle());
		eventValues.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
		eventValues.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
		eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

		eventValues.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
		eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
		eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
		eventValues.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
		// RRULE is written only when a recurrence prefix is present; a null rule leaves the event
		// non-recurring.
		if (event.getRecurrenceRule() != null) {
			eventValues.put(CalendarContract.Events.RRULE
					, buildRecurrenceRule(event.getRecurrenceRule(), event.getStartTime(), event.getEndTime())
			);
		}

	}


	/**
	 * The seven fixed-weekday prefixes get formatUntil(end) appended; the WKST=SU;BYDAY= prefix
	 * gets formatWeekday(start), then ";UNTIL=" and formatUntil(end); the BYMONTHDAY prefix gets
	 * formatMonthDay(start), "; UNTIL = " and formatUntil(end). Any other string is returned
	 * unchanged. A null prefix would make the switch throw NullPointerException, which
	 * fillEventValues avoids by checking first.
	 */
	@SuppressWarnings("all")
	private static String buildRecurrenceRule(String recurrencePrefix, long start, long end) {
		rruleBuilder.delete(0, rruleBuilder.length());
		switch (recurrencePrefix) {
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
			case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
				return rruleBuilder.append(recurrencePrefix).append(RecurrenceFormatter.formatUntil(end)).toString();
			case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=":
				return rruleBuilder.append(recurrencePrefix)
						.append(RecurrenceFormatter.formatWeekday(start))
						.append(";UNTIL=").append(RecurrenceFormatter.formatUntil(end)).toString();
			case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =":
				return rruleBuilder.append(recurrencePrefix)
						.append(RecurrenceFormatter.formatMonthDay(start))
						.append("; UNTIL = ").append(RecurrenceFormatter.formatUntil(end)).toString();
			default:
				return recurrencePrefix;
		}
	}

	/**
	 * Throws IllegalArgumentException on null, so addCalendarEvent fails before any provider call.
	 */
	public static void checkContext(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
	}

}
