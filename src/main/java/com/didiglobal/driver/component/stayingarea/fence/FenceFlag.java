/*
 * Holds one public mutable boolean, enabled, set by the constructor.
 */
package com.didiglobal.driver.component.stayingarea.fence;

public class FenceFlag {
	public boolean enabled;

	public FenceFlag(final boolean enabled) {
		this.enabled = enabled;
	}
}
