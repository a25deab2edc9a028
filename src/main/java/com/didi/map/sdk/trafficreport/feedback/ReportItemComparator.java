/*
 * Orders EventCategory2 items by ascending code with nulls first. The raw compare casts both
 * arguments, so the comparator is only for collections of EventCategory2.
 */
package com.didi.map.sdk.trafficreport.feedback;

import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;

import java.util.Comparator;

/**
 * Description: 定义列表条目排序规则，按code从小到大排列，null排在最前
 */
public class ReportItemComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((EventCategory2) lhs, (EventCategory2) rhs);
	}

	public int compareItems(EventCategory2 lhs, EventCategory2 rhs) {
		if (null == lhs && null == rhs) {
			return 0;
		} else if (null == lhs) {
			return -1;
		} else if (null == rhs) {
			return 1;
		} else {
			// The subtraction gives the sign directly: codes 3 and 7 return -4, which puts 3
			// first.
			return lhs.code - rhs.code;
		}
	}
}
