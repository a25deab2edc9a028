/*
 * Receives driver order pushes and routes them by payload type. Calling isEnabled registers seven
 * receivers with PushManager. New-order-coming pushes go to onSuccess; the other six kinds go to
 * onFailure, each with its payload type as the tag. onSuccess marks the arrival, parses the
 * message with PushOrderProcessor, filters and tracks orders that have an id, and asks the parser
 * whether to ignore the order; otherwise it records the serial mapping, handles a rematch and
 * caches the order. onFailure turns the message into an NBaseResponse through OrderPushHandler and
 * hands that response, with the tag, back to the same handler.
 */
package com.didiglobal.biz.broadorder.push;

import android.util.Log;
import android.util.Pair;

import com.didi.onehybrid.util.Md5Util;
import com.didi.sdk.dpush.PushManager;
import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderRematchTracker;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.BasePushReceiver;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.biz.broadorder.filter.OrderFilterUtil;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;

class OrderPushHandler2 extends OrderStriveCallback {

	private OrderParser parser = new PushOrderProcessor();
	private ResultHandler resultHandler = new OrderPushHandler();


	/**
	 * Each receiver matches the app-push message type plus one push payload type. This receiver is
	 * the only one that leads to onSuccess.
	 */
	private DataReceiver comingOrderListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			// Logs an MD5 of the raw bytes, so that identical pushes can be matched in the log.
			Log.d("BroadOrderUtil", "msg MD5:" + Md5Util.md5(msg.toByteArray() ));
			onSuccess(msg, getPayloadType());

		}
	};
	private DataReceiver strivedListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeDriverOrderStrivedReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			// Strived, cancelled, strive-success, strive-fail, osprey-strived and bargain-rejected
			// pushes all share this path; the payload-type tag lets the result handler tell them
			// apart.
			onFailure(msg, getPayloadType());
		}
	};
	private DataReceiver cancelledListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			onFailure(msg, getPayloadType());
		}
	};
	private DataReceiver striveSuccessListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			onFailure(msg, getPayloadType());
		}
	};
	private DataReceiver striveFailListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			onFailure(msg, getPayloadType());
		}
	};
	private DataReceiver ospreyStrivedListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(),
			PushMessageType.kPushMessageTypeOspreyOrderStrivedReq.getValue()
	) {
		@Override
		public void onMessage(BinaryMsg msg) {
			onFailure(msg, getPayloadType());
		}
	};
	private final DataReceiver bargainRejectedListener = new BasePushReceiver(
			MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {

		@Override
		public void onMessage(BinaryMsg msg) {
			DriverLogger.getInstance().logDebug("PushReceiveEconomyOrder mBargainFailedListener");
			onFailure(msg, getPayloadType());
		}
	};


	@Override
	public boolean isEnabled() {
		// Every call registers all seven receivers again, and the method always returns true.
		registerListeners();
		return true;
	}

	private void registerListeners() {
		PushManager.getInstance().registerReceiver(comingOrderListener);
		PushManager.getInstance().registerReceiver(strivedListener);
		PushManager.getInstance().registerReceiver(cancelledListener);
		PushManager.getInstance().registerReceiver(striveSuccessListener);
		PushManager.getInstance().registerReceiver(striveFailListener);
		PushManager.getInstance().registerReceiver(ospreyStrivedListener);
		PushManager.getInstance().registerReceiver(bargainRejectedListener);
	}


	@Override
	protected void onSuccess(Object msg, int tagType) {
		DriverLogger.getInstance().logFile2("PushReceiveOrderSummary—processOrderComingMsg");

		// Marked before parsing, so it also counts messages that do not parse.
		BroadOrderConfig.getInstance().markOrderComing();

		BroadOrder order = parser.parseOrder(msg);

		// Filtering and tracking need a non-blank id. A null or blank-id order skips them but
		// still reaches checkOrder.
		if(order != null && !TextUtil.isBlank(order.mOid)){
			OrderFilterUtil.filter(order, DriverOrderFilterType.DriverOrderFilterType_NewOrder.getValue());

			AnalysisManager.getInstance().trackOrderReceived(
					order.mOid,
					order.mSerialOrder,
					order.mIsCarpoll,
					order.mPushToken,
					order.mIsZhipaiOrder,
					order.mComboType,
					order.mPullType,
					order.mRequireLevel,
					order.isRematchedDriver
			);//上报 push 到的订单信息
		}


		Pair<Boolean, Integer> checkResult = parser.checkOrder(order);
		// A null result, or a false first value, means the order is kept.
		boolean shouldIgnore = checkResult != null && checkResult.first;

		if (shouldIgnore) {
			// The id is read with a null guard, because the filtered report can concern an order
			// that failed to parse.
			String oid = order != null ? order.mOid : null;
			AnalysisManager.getInstance().trackOrderFiltered(oid, checkResult.second);
			return;
		}

		DriverLogger.getInstance().logFile2("PushReceiveOrderSummary-showOrder");
		// The serial mapping is recorded before caching, so getSerialOrder can answer for this id
		// once the cache holds the order.
		BroadOrderHelper.getInstance().recordSerialOrder(order);
		processRematchOrder(order);
		Log.d("BroadOrderUtil", "origin order:"+order.isRematchedDriver);
		parser.cacheOrder(order);

	}


	private void processRematchOrder(BroadOrder order) {
			// Runs only when isRematchedDriver is 1: it tracks the arrival for this id, then calls
			// handleRematch with an empty string.
			if (order.isRematchedDriver==1){
				Log.d("BroadOrderUtil", "rematchOrderProcess isRematchedDriver"+order.isRematchedDriver);
				OrderRematchTracker.trackRematchComings(order.mOid);
				OrderRematchTracker.handleRematch("");
			}

	}

	@Override
	protected void onFailure(Object obj, int tagType) {
		DriverLogger.getInstance().logFile2("PushReceiveOrderSummary—processOrderResultMsg");
		// tagType is passed through unchanged, so the handler can tell apart which receiver fired.
		NBaseResponse response = resultHandler.parseResponse(obj);
		resultHandler.handleResponse(response, tagType);
	}
}
