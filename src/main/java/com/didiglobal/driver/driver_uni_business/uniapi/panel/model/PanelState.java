/*
 * Holds panel drag state that fromMap decodes from a Flutter map, with getters for the offset,
 * height limits, scroll flag and progress.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.panel.model;

import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import java.util.Map;

public class PanelState extends ListUtils {
    private double dragDeltaY; //偏移量
    private boolean scrollEnabled;
    private double topHeight;     //最高限制
    private double bottomHeight;  //最低限制高度
    private double progress;      //拖动进度
    private double panelHeight;   //面板高度

    public double getDragDeltaY() {
        return dragDeltaY;
    }

    public double getTopHeight() {
        return topHeight;
    }

    public double getBottomHeight() {
        return bottomHeight;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Each field takes its value only when the key exists and is non-null, otherwise 0.0 or false;
     * e.g. {"dy": 12.5, "isScroll": null} gives dragDeltaY 12.5 and scrollEnabled false. Numbers
     * must arrive as Double: an Integer value throws ClassCastException at the (double) cast.
     */
    public static PanelState fromMap(Map<String, Object> map) {
        PanelState object = new PanelState();

        // The Dart key "dy" maps to dragDeltaY.
        object.dragDeltaY = map.containsKey("dy") && map.get("dy") != null ? ((double) map.get("dy")) : 0D;
        object.topHeight = map.containsKey("topHeight") && map.get("topHeight") != null ? ((double) map.get("topHeight")) : 0D;
        object.bottomHeight = map.containsKey("bottomHeight") && map.get("bottomHeight") != null ? ((double) map.get("bottomHeight")) : 0D;
        object.scrollEnabled = map.containsKey("isScroll") && map.get("isScroll") != null ? ((boolean) map.get("isScroll")) : false;
        object.progress = map.containsKey("progress") && map.get("progress") != null ? ((double) map.get("progress")) : 0D;
        object.panelHeight = map.containsKey("panelHeight") && map.get("panelHeight") != null ? ((double) map.get("panelHeight")) : 0D;

        return object;
    }
}
