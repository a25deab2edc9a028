/*
 * Holds one public mutable int, limit, set by the constructor.
 */
package com.didiglobal.driver.component.stayingarea.fence;

public class FenceLimit {
	public int limit;

	public FenceLimit(final int limit) {
		this.limit = limit;
	}
}
