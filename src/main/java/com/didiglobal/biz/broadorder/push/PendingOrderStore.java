/*
 * Keeps a lazily created singleton with a concurrent string map and a single current order.
 * OrderBroadcaster reads the current order to decide whether a grab success applies, then clears
 * it. It then reads the value mapped to the order id and calls removeByValue with that id.
 */
package com.didiglobal.biz.broadorder.push;

import android.text.TextUtils;

import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class PendingOrderStore {

	private PendingOrderStore() {

	}

	/**
	 * ConcurrentHashMap rejects null keys and values, so put with either one null throws
	 * NullPointerException.
	 */
	private final ConcurrentHashMap<String, String> orderMap = new ConcurrentHashMap<>();
	/**
	 * Volatile, so a value set on one thread is seen by readers on other threads.
	 */
	private volatile BroadOrder currentOrder = null;


	public final static PendingOrderStore getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void put(String key, String value) {
		orderMap.put(key, value);
	}

	public String get(String key) {
		return orderMap.get(key);
	}

	/**
	 * The argument is used as a key. Its mapped id is read, then every entry with that id as its
	 * value is removed. For example, with {"a"→"x", "b"→"x", "c"→"y"}, removeByValue("a") leaves
	 * only "c". An empty or unmapped argument changes nothing.
	 */
	public void removeByValue(String value) {
		if (TextUtils.isEmpty(value) || orderMap == null) {
			return;
		}
		String orderId = orderMap.get(value);
		if (TextUtils.isEmpty(orderId)) {
			return;
		}
		Iterator<String> it = orderMap.values().iterator();
		while (it.hasNext()) {
			if (TextUtil.equalsSafe(it.next(), orderId)) {
				it.remove();
			}
		}
	}

	public void setCurrentOrder(BroadOrder order) {
		currentOrder = order;
	}

	public BroadOrder getCurrentOrder() {
		return currentOrder;
	}

	private static final class InstanceHolder {
		public final static PendingOrderStore INSTANCE = new PendingOrderStore();
	}

}
