/*
 * Turns a raw push into a BroadOrder, checks whether to drop it, and caches it.
 */
package com.didiglobal.biz.broadorder.push;

import android.util.Pair;

import com.didiglobal.driver.order.broad.model.BroadOrder;

public interface OrderParser {

	BroadOrder parseOrder(Object rawMsg);

	Pair<Boolean,Integer> checkOrder(BroadOrder order);

	void cacheOrder(BroadOrder order);

}
