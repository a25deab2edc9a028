/*
 * Pairs a CityFenceInfo.UsageRules with a list of PointF vertices. The constructor stores both
 * references as given, without checks.
 */
package com.didiglobal.driver.component.stayingarea.fence;

import android.graphics.PointF;

import com.didiglobal.driver.component.stayingarea.model.CityFenceInfo;

import java.util.List;

public class FencePolygon {
	public CityFenceInfo.UsageRules usage;
	public List<PointF> points;

	public FencePolygon(final CityFenceInfo.UsageRules usage, final List<PointF> points) {
		this.usage = usage;
		this.points = points;
	}
}
