/*
 * Decodes a scene rectangle from a Flutter map through fromMap and exposes its size and position.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.panel.model;

import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import java.util.Map;

public class SceneBounds extends ListUtils {
    private double width;
    private double height;
    private double left;
    private double top;
    private String scene;

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    /**
     * Keys "x" and "y" become left and top. Absent or null entries give 0.0, and a missing scene
     * gives "". E.g. {"width": 300.0, "x": 10.0} yields width 300 and left 10, with height and top
     * 0.
     */
    public static SceneBounds fromMap(Map<String, Object> map) {
        SceneBounds object = new SceneBounds();

        object.width = map.containsKey("width") && map.get("width") != null ? ((double) map.get("width")) : 0D;
        object.height = map.containsKey("height") && map.get("height") != null ? ((double) map.get("height")) : 0D;
        object.left = map.containsKey("x") && map.get("x") != null ? ((double) map.get("x")) : 0D;
        object.top = map.containsKey("y") && map.get("y") != null ? ((double) map.get("y")) : 0D;
        object.scene = map.containsKey("scene") && map.get("scene") != null ? (String) map.get("scene") : "";

        return object;
    }
}
