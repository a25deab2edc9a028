package com.didiglobal.biz.broadorder;

import com.didichuxing.driver.sdk.ApplicationDelegate;

/**
 * The broad order module's application delegate that the registry lists. Its push handlers,
 * filter listener and index are registered services of their own, and nothing in the code shows
 * start-up work beyond them, so it keeps ApplicationDelegate's lifecycle calls as they are.
 */
public class BroadOrderInitializer extends ApplicationDelegate {
}
