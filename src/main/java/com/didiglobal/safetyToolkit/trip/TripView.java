package com.didiglobal.safetyToolkit.trip;

import com.didiglobal.safetyToolkit.bubble.SFDataView;

/**
 * <p> 行程中安全工具包视图
 * <p>
 */
public interface TripView extends SFDataView {
}
