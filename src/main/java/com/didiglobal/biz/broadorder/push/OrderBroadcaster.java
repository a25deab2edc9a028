/*
 * Keeps a lazily created singleton that holds OrderEventListener observers and hands order ids to
 * them. It also completes a successful grab. onOrderGrabSuccess always releases a wake lock first.
 * Only when PendingOrderStore holds a current order and the argument is non-null does it go on: it
 * clears that current order, runs the new-order-broadcast filter, marks success in
 * BroadOrderConfig, tracks analytics, and starts the order activity with the id that
 * PendingOrderStore maps to the order's mOid.
 */
package com.didiglobal.biz.broadorder.push;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.biz.broadorder.filter.OrderFilterUtil;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class OrderBroadcaster {

	/**
	 * Guarded by synchronized(this) in both addObserver and notifyObservers, and kept free of
	 * duplicates by the contains check.
	 */
	private List<OrderEventListener> observers = new ArrayList<>();
	private OrderBroadcaster() {
	}

	/**
	 * The holder class is initialised on the first call, and the JVM's class-initialisation rules
	 * make that creation happen once.
	 */
	public final static OrderBroadcaster getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static final class InstanceHolder {
		public final static OrderBroadcaster INSTANCE = new OrderBroadcaster();
	}

	public void addObserver(OrderEventListener observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	/**
	 * Copies the list under the lock and calls listeners outside it, so a listener may add
	 * observers during its callback without a ConcurrentModificationException. An empty list
	 * returns early.
	 */
	public void notifyObservers(String orderId) {
		List<OrderEventListener> snapshot;
		synchronized (this) {
			if (observers.size() == 0) {
				return;
			}
			snapshot = new ArrayList<>(observers);
		}
		for (OrderEventListener observer : snapshot) {
			observer.onOrderEvent(orderId);
		}
	}

	/**
	 * Logs the tag, then returns OrderFilterUtil's BigInteger; filterNewOrderBroadcast discards
	 * that value.
	 */
	public BigInteger filterOrder(BroadOrder order, int tag) {
		DriverLogger.getInstance().logFile2("DriverOrderFilterType = " + tag);
		return OrderFilterUtil.filter(order, tag);
	}

	public void filterNewOrderBroadcast(BroadOrder order) {
		filterOrder(order,
				DriverOrderFilterType.DriverOrderFilterType_NewOrderBroadcast.getValue());
	}

	public void onOrderGrabSuccess(BroadOrder order) {
		// Released before the null checks, so it happens even when the method returns early.
		WakeLockManager.getInstance().releaseWakeLock(16);
		BroadOrder currentOrder = PendingOrderStore.getInstance().getCurrentOrder();
		if (currentOrder == null) {
			return;
		}
		if (order == null) {
			return;
		}

		// Clearing this first makes a repeated call stop at the currentOrder check.
		PendingOrderStore.getInstance().setCurrentOrder(null);

		filterNewOrderBroadcast(order);

		BroadOrderConfig.getInstance().markStriveOrderSuccess();

		reportGrabSuccess(order);


	}


	private void reportGrabSuccess(BroadOrder order) {
		//抢单成功
		AnalyticsEvents.trackNamedEvent("receive_speed_order_msg");
		AnalyticsEvents.trackCustomEvent("order_grab_success");
		// The stored value is read by mOid before removeByValue deletes every entry that shares
		// it.
		OrderDispatcher.getInstance().startOrderActivity(order, PendingOrderStore.getInstance().get(order.mOid));
		PendingOrderStore.getInstance().removeByValue(order.mOid);
	}

}
