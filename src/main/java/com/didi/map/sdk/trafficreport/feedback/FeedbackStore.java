/*
 * Persists feedback popup state in a private SharedPreferences file held by one process-wide
 * instance: the last time the popup was shown, a running count of popups left without feedback,
 * and the moment that count last reached the configured limit. The limit comes from
 * FeedbackConfig.getNoResponseCount. If the instance was built with a null Context, prefs stays
 * null, so every write is skipped and every read returns 0.
 */
package com.didi.map.sdk.trafficreport.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

/**
 * Description：路况上报缓存类
 */
public class FeedbackStore {
	private static volatile FeedbackStore instance = null;
	private static final String tag = FeedbackStore.class.getSimpleName();
	private SharedPreferences prefs;

	private FeedbackStore(final Context context) {
		if (context != null) {
			prefs = AssitHookUtil.getSharedPreferences(context.getApplicationContext(), "global_traffic_report_pref", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Double-checked locking on the volatile field; the Context passed on the first call decides
	 * the instance, and later contexts are ignored.
	 */
	public static FeedbackStore getInstance(final Context context) {
		if (instance == null) {
			synchronized (FeedbackStore.class) {
				if (instance == null) {
					instance = new FeedbackStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 保存路况反馈弹窗的时间
	 *
	 * @param currentTimeMillis 时间戳
	 */
	public void saveFeedbackShowTime(long currentTimeMillis) {
		if (prefs != null) {
			prefs.edit().putLong("feedback_show_time", currentTimeMillis).apply();
		}
	}

	/**
	 * 获取路况反馈弹窗时间
	 */
	public long getFeedbackShowTime() {
		if (prefs == null) {
			return 0L;
		}
		return prefs.getLong("feedback_show_time", 0L);
	}

	/**
	 * 更新无反馈次数统计：有反馈时清零，否则累加，达到配置上限时记录时间
	 *
	 * @param hasFeedback 是否有反馈
	 */
	public void updateNoFeedbackTimes(boolean hasFeedback) {
		if (prefs != null) {
			if (hasFeedback) {
				prefs.edit().putInt("no_feedback_times", 0).apply();
			} else {
				int noFeedbackTimes = prefs.getInt("no_feedback_times", 0);
				TrafficLog.debug(tag, "updateNoFeedbackTimes no feedback times = " + noFeedbackTimes);
				// Once the count has reached the limit, the next miss starts a new cycle at 1.
				// With a limit of 3, a stored 3 is reset to 0 and then saved as 1.
				if (noFeedbackTimes >= FeedbackConfig.getNoResponseCount()) {
					noFeedbackTimes = 0;
				}

				noFeedbackTimes++;
				prefs.edit().putInt("no_feedback_times", noFeedbackTimes).apply();
				// The timestamp is written only on the miss that makes the count equal the limit,
				// for example the third miss when the limit is 3.
				if (noFeedbackTimes == FeedbackConfig.getNoResponseCount()) {
					prefs.edit().putLong("max_no_feedback_timestamp", System.currentTimeMillis()).apply();
				}
			}
		}
	}

	/**
	 * 获取达到配置上限的时间
	 */
	public long getMaxNoFeedbackTimestamp() {
		if (prefs == null) {
			return 0L;
		}

		return prefs.getLong("max_no_feedback_timestamp", 0L);
	}

}
