/*
 * Holds the settings for one line: points, optional color segments, color, width, level, tag,
 * style and flags. Both constructors set the tag to a fixed default and mark the params enabled;
 * other values change through setters. DefaultLineComponent reads these settings and writes
 * defaults back into color and width.
 */
package com.didi.map.global.component.line.component;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.component.segment.ColorSegment;

import java.util.List;

public class LineParams {

    /**
     * No setter exists, so the constructor's default remains; DefaultLineComponent adds its line
     * under this tag when it is non-empty.
     */
    private String tag;
    /**
     * DefaultLineComponent takes this same list object as its points.
     */
    private List<LatLng> points;
    private List<ColorSegment> colorSegments;
    /**
     * DefaultLineComponent treats 0 as unset and replaces it with translucent white; a line width
     * of 0 likewise becomes 3 dp.
     */
    private int color;
    /**
     * -1 until setGroupId is called.
     */
    private int groupId = -1;
    private int lineWidth;
    /**
     * Passed to the line options only when non-zero.
     */
    private int level;
    private float opacity;
    private int priority;
    private boolean smooth;
    /**
     * DefaultLineComponent.setConfigParam reads this style's arrow width, so the style must be set
     * before the params are passed there.
     */
    private LineStyle style;
    /**
     * Passed to the line options only when true.
     */
    private boolean focusable;
    private boolean enabled;

    public LineParams(List<LatLng> points, int color, int lineWidth) {
        enabled = true;
        tag = "map_comp_default_line_tag";
        this.color = color;
        this.lineWidth = lineWidth;
        this.points = points;
    }

    public LineParams(List<ColorSegment> colorSegments, List<LatLng> points, int color, int lineWidth) {
        enabled = true;
        tag = "map_comp_default_line_tag";
        this.color = color;
        this.lineWidth = lineWidth;
        this.colorSegments = colorSegments;
        this.points = points;
    }

    public String getTag() {
        return tag;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<ColorSegment> getColorSegments() {
        return colorSegments;
    }

    public LineStyle getStyle() {
        return style;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setStyle(LineStyle style) {
        this.style = style;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
