/*
 * Pairs a list of SelectFenceInfo with selectedCount. The constructor stores both as given, and
 * nothing here ties the count to the list size.
 */
package com.didiglobal.driver.component.stayingarea.fence;

import com.didiglobal.driver.component.stayingarea.model.SelectFenceInfo;

import java.util.List;

public class FenceSelection {
	public List<SelectFenceInfo> fences;
	public int selectedCount;

	public FenceSelection(final List<SelectFenceInfo> fences, final int selectedCount) {
		this.fences = fences;
		this.selectedCount = selectedCount;
	}
}
