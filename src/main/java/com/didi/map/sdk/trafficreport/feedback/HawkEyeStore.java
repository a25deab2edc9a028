/*
 * Keeps one capture-step record per route id in its own SharedPreferences file, through a single
 * process-wide instance. Each value is stored as "step-timestampMillis". getCount reads back the
 * step part. cleanExpired runs before every save and removes records older than a day or not in
 * that shape. If the first creation got a null Context, prefs is null, saves do nothing and
 * getCount returns 0.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.util.Map;

/**
 * Description：鹰眼事件信息处理（抓拍状态保持等）
 */
public class HawkEyeStore {
	private static volatile HawkEyeStore instance = null;
	private static final String tag = HawkEyeStore.class.getSimpleName();
	private SharedPreferences prefs;

	private HawkEyeStore(final Context context) {
		if (context != null) {
			prefs = AssitHookUtil.getSharedPreferences(context.getApplicationContext(), "global_hawk_eye_pref", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Same double-checked locking as FeedbackStore: only the first call's Context is used.
	 */
	public static HawkEyeStore getInstance(Context context) {
		if (instance == null) {
			synchronized (HawkEyeStore.class) {
				if (instance == null) {
					instance = new HawkEyeStore(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 保存抓拍状态记录
	 *
	 * @param routeId 路线id
	 * @param step    抓拍状态
	 */
	public void saveRecord(long routeId, int step) {
		// Pruning runs before the write, so this call never removes the record it is about to
		// save.
		cleanExpired();
		if (prefs != null) {
			// Example: routeId 42 and step 2 give the key "42" and the value "2-" followed by the
			// current millis.
			prefs.edit().putString(String.valueOf(routeId), step + "-" + System.currentTimeMillis()).apply();
		}
	}

	/**
	 * 查询某一个路线已保存的抓拍状态，没有记录时返回0
	 *
	 * @param routeId 路线id
	 */
	public int getCount(long routeId) {
		if (prefs == null) {
			return 0;
		}

		try {
			int step = 0;
			String str = prefs.getString(String.valueOf(routeId), "");
			if (TextUtils.isEmpty(str)) {
				return step;
			}

			// A value without a dash is parsed whole; any value that fails to parse yields 0
			// through the catch.
			if (str.contains("-")) {
				String[] array = str.split("-");
				step = Integer.parseInt(array[0]);
			} else {
				step = Integer.parseInt(str);
			}

			return step;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 清理超过一天的抓拍记录，防止缓存堆积
	 */
	public void cleanExpired() {
		if (prefs == null) {
			return;
		}

		Map<String, ?> infoMap = prefs.getAll();
		for (Map.Entry<String, ?> entry : infoMap.entrySet()) {
			if (entry == null) {
				continue;
			}

			try {
				boolean canDel = true;
				Object value = entry.getValue();
				// Entries that are not strings, lack a dash, or have an empty timestamp keep
				// canDel true and are removed.
				if (value instanceof String) {
					String infoStr = (String) value;
					if (infoStr.contains("-")) {
						String[] record = infoStr.split("-");
						String timestamp = record[1];
						if (!TextUtils.isEmpty(timestamp)) {
							long time = Long.parseLong(timestamp);
							// 24 hours is 86,400,000 ms; only a record younger than that is kept.
							if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L) {
								canDel = false;
							}
						}
					}
				}
				if (canDel) {
					prefs.edit().remove(entry.getKey()).apply();
				}
			} catch (Exception e) {
				// A parse failure also removes the entry. This covers a non-numeric timestamp, or
				// a value such as "3-" whose split leaves no second element.
				prefs.edit().remove(entry.getKey()).apply();
			}
		}
	}
}
