/*
 * Builds analytics events for the traffic reporting and verification screens, sends them through
 * OmegaTracker and logs each event's parameters. Each report method fills a fresh HashMap with
 * ids, page or state codes and the current timestamp. Most of them go through reportWithLocation,
 * which adds latitude and longitude and sends only when a location is obtained. The three
 * map_hawkeye methods call track directly, without a location. Exceptions from sending and from
 * the location lookup are caught and printed rather than passed to callers.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.content.Context;

import com.didi.common.map.util.DLog;
import com.didi.map.global.component.driveromega.OmegaTracker;
import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficTracker {

	/**
	 * Sends first, then joins each entry's key=value text with spaces into one log line. The
	 * logging loop needs a non-null map; any failure is caught and printed.
	 */
	public static void track(String eventName, Map<String, Object> params, String logTag) {
		try {
			OmegaTracker.trackEvent(eventName, params);
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append(" ").append(entry.toString()).append(" ");
			}
			DLog.d("TrackUtil", logTag + " content: " + eventName + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a context, a map or a location the event is dropped silently, so these events are
	 * never sent without coordinates.
	 */
	private static void reportWithLocation(Context ctx, String eventName, Map<String, Object> params) {
		if (ctx == null || params == null) {
			return;
		}
		DIDILocation location = getLocation(ctx);
		if (location != null) {
			params.put("latitude", location.d());
			params.put("longitude", location.e());
			track(eventName, params, "");
		}
	}
	/**
	 * operationType is sent exactly as given; the page state goes under navi_page and the source
	 * type goes under report_source.
	 */
	public static void reportButtonClick(Context ctx, String orderId, long driverId, int stateCode, int type, String operationType) {
		Map<String, Object> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("driver_id", driverId);
		params.put("navi_page", stateCode);
		params.put("operation_type", operationType);
		params.put("report_source", type);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_report_button_ck", params);
	}

	public static void reportChooseType(Context ctx, String orderId, long driverId, int stateCode, int type, List<EventCategory2> list) {
		Map<String, Object> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("driver_id", driverId);
		params.put("type", stateCode);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Joins each category's index with semicolons and leaves no trailing separator: indexes 2,
		// 5 and 7 give "2;5;7".
		for (; i < list.size() - 1; i++) {
			sb.append(list.get(i).index).append(";");
		}
		sb.append(list.get(i).index);
		params.put("type_list", sb.toString());
		params.put("report_source", type);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_report_choosetype_ck", params);
	}

	public static void reportVerificationSwitch(Context ctx, String orderId, long driverId, long routeId, BigInteger reportId, int type, int orderState, int source) {
		Map<String, Object> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("driver_id", driverId);
		params.put("mission_id", routeId);
		// The BigInteger is stored as its decimal string, and a null reportId becomes the text
		// "null".
		params.put("route_id", String.valueOf(reportId));
		params.put("type", type);
		params.put("order_stage", orderState);
		params.put("display_reason", source);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_verification_sw", params);
	}

	public static void reportVerificationUpdate(Context ctx, String orderId, long driverId, long routeId, BigInteger reportId, int stateCode, int code, int intExtra, int source) {
		Map<String, Object> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("driver_id", driverId);
		params.put("mission_id", routeId);
		params.put("route_id", String.valueOf(reportId));
		params.put("type", stateCode);
		params.put("order_stage", code);
		// The numeric action becomes a label through operationTypeName: for example 4 is sent as
		// "useful" and 13 as "unknown".
		params.put("operation_type", operationTypeName(intExtra));
		params.put("display_reason", source);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_verification_update_ck", params);
	}

	public static void reportMyContribution(Context ctx, String orderId, long driverId, int naviType) {
		Map<String, Object> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("driver_id", driverId);
		params.put("navi_type", naviType);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_report_mycontribution_ck", params);
	}

	public static void reportMapIconClick(Context ctx, long driverId, long routeId, int stateCode, int id) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("type", stateCode);
		params.put("mission_id", routeId);
		params.put("navi_type", id);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_verification_mapicon_ck", params);
	}

	public static void reportDetailPageClick(Context ctx, long driverId, int stateCode, String str, boolean track, boolean isNoPublicFunctionPage, int id) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("type", stateCode);
		params.put("operation_type", str);
		// The booleans are sent as 1 or 0.
		params.put("text", track ? 1 : 0);
		params.put("detail", isNoPublicFunctionPage ? 1 : 0);
		params.put("report_source", id);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_report_detailpage_ck", params);
	}

	public static void reportDetailPageSwitch(Context ctx, long driverId, int stateCode, int id) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("type", stateCode);
		params.put("report_source", id);
		params.put("timestamp", System.currentTimeMillis());
		reportWithLocation(ctx, "map_report_detailpage_sw", params);
	}

	/**
	 * Sent without a location, unlike the events that go through reportWithLocation.
	 */
	public static void reportPopupShow(long driverId, long routeId, String eventId, int event, int orderState) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("event_id", routeId);
		params.put("route_id", eventId);
		params.put("event_type", event);
		params.put("order_stage", orderState);
		params.put("timestamp", System.currentTimeMillis());
		track("map_hawkeye_popup_sw", params, "");
	}

	public static void reportVerifyClick(long driverId, long routeId, String eventId, int event, int orderState, int updateInfo) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("event_id", routeId);
		params.put("route_id", eventId);
		params.put("event_type", event);
		params.put("order_stage", orderState);
		// The action code is shifted down by 3 before sending, so an updateInfo of 4 is sent as 1.
		params.put("operation_type", updateInfo - 3);
		params.put("timestamp", System.currentTimeMillis());
		track("map_hawkeye_verify_ck", params, "");
	}

	/**
	 * close_type carries the caller's type; the two ids go under event_id and route_id as given.
	 */
	public static void reportCloseClick(long driverId, long eventId, String id, int naviPage, int actionType, int type) {
		Map<String, Object> params = new HashMap<>();
		params.put("driver_id", driverId);
		params.put("event_id", eventId);
		params.put("route_id", id);
		params.put("event_type", naviPage);
		params.put("order_stage", actionType);
		params.put("close_type", type);
		params.put("timestamp", System.currentTimeMillis());
		track("map_hawkeye_close_ck", params, "");
	}

	/**
	 * Returns the result of the two lookups, or null when the first one yields null or either one
	 * throws. Callers must handle null.
	 */
	public static DIDILocation getLocation(Context ctx) {
		DIDILocation location = null;
		try {
			g locationManager = g.a(ctx);
			if (locationManager != null) {
				location = locationManager.a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * Maps action codes to the labels sent as operation_type. Codes 10, 12 and 16 all give
	 * "close", and any code not listed gives "unknown".
	 */
	private static String operationTypeName(int operationType) {
		switch (operationType) {
			case 1:
				return "true";
			case 2:
				return "false";
			case 4:
				return "useful";
			case 5:
				return "unuseful";
			case 10:
			case 12:
			case 16:
				return "close";
			case 14:
				return "cancel";
			case 15:
				return "update";
		}
		return "unknown";
	}
}
