/*
 * Creates one OrderPushHandler2 at construction. start calls its isEnabled, which registers the
 * push receivers, and always returns true.
 */
package com.didiglobal.biz.broadorder.push;

public final class PushHandlerManager {

	private static final PushHandlerManager INSTANCE = new PushHandlerManager();

	private AvailabilityChecker pushHandler;

	private PushHandlerManager() {
		createHandler();
	}

	public static PushHandlerManager getInstance() {
		return INSTANCE;
	}

	public boolean start() {
		pushHandler.isEnabled();
		return true;
	}

	private void createHandler() {
		pushHandler = new OrderPushHandler2();
	}
}
