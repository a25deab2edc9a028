/*
 * Reads two remote configuration keys once, in the static initializer that runs when the class is
 * first used, and keeps the results in static fields that the getters expose for the rest of the
 * process. The first key supplies the feedback popup period, the count of unanswered popups and
 * the quiet period. The second key supplies an on/off flag. Each value keeps its hard-coded
 * default unless the lookup returns a non-null object whose c() is true and whose d() is non-null.
 * The getters turn hour counts into milliseconds, so FeedbackStore and other callers only ever see
 * the converted values.
 */
package com.didi.map.sdk.trafficreport.feedback;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.example.compapollovisitor.ApolloVisitHelper;

public class FeedbackConfig {
	private static final String tag = FeedbackConfig.class.getSimpleName();

	// Apollo1
	private static long leastIntervalHours = 4L; // 周期
	private static int noResponseCount = 3; // 无反馈次数
	private static long noLongerSheetHours = 72L; // 不再弹窗时间

	// Apollo2
	private static boolean myContributionEnabled = false;

	static {
		l exp1 = a_2.a("golbal_driver_map_feedback_policy");
		ApolloVisitHelper.getInstance().addApolloKey("golbal_driver_map_feedback_policy");
		if (exp1 != null && exp1.c()) {
			TrafficLog.debug(tag, " golbal_driver_map_feedback_policy allowed");
			if (exp1.d() != null) {
				// The returned value is cast to Integer and then widened into the long field; 4 is
				// passed as the fallback argument for this parameter.
				leastIntervalHours = (Integer) exp1.d().a("golbal_driver_map_leastInterval", (Object) Integer.valueOf(4));
				TrafficLog.debug(tag, " golbal_driver_map_leastInterval: " + leastIntervalHours);
				noLongerSheetHours = (Integer) exp1.d().a("golbal_driver_map_noLongerSheet", (Object) Integer.valueOf(72));
				TrafficLog.debug(tag, " golbal_driver_map_noLongerSheet: " + noLongerSheetHours);
				noResponseCount = (Integer) exp1.d().a("golbal_driver_map_noResponseCount", (Object) Integer.valueOf(3));
				TrafficLog.debug(tag, " golbal_driver_map_noResponseCount: " + noResponseCount);
			} else {
				TrafficLog.debug(tag, " golbal_driver_map_feedback_policy exp is null");
			}
		} else {
			TrafficLog.debug(tag, " golbal_driver_map_feedback_policy not allow");
		}

		l exp2 = a_2.a("global_map_driver_my_contribution_toggle");
		ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_my_contribution_toggle");
		if (exp2 != null && exp2.c()) {
			TrafficLog.debug(tag, "global_map_driver_my_contribution_toggle allowed");
			j params = exp2.d();
			if (params != null) {
				// Only an "enable" value of exactly 1 turns the flag on; the fallback 0 or any
				// other number leaves it false.
				myContributionEnabled = (Integer) params.a("enable", (Object) Integer.valueOf(0)) == 1;
			}
		} else {
			TrafficLog.debug(tag, "global_map_driver_my_contribution_toggle not allow");
		}
	}

	public static long getLeastIntervalMillis() {
		// The field is a long, so the whole product is computed in long: the default 4 h gives
		// 4*60*60*1000 = 14,400,000 ms.
		return leastIntervalHours * 60 * 60 * 1000L;
	}

	public static int getNoResponseCount() {
		return noResponseCount;
	}

	public static long getNoLongerSheetMillis() {
		// The default 72 h gives 72*60*60*1000 = 259,200,000 ms.
		return noLongerSheetHours * 60 * 60 * 1000L;
	}

	public static boolean isMyContributionEnable() {
		TrafficLog.debug(tag, "isMyContributionEnable: " + myContributionEnabled);
		return myContributionEnabled;
	}
}
