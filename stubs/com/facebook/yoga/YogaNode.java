/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): a node keeps its flex settings in Java, and YogaLayout lays its
 * children out by them. Sizes, margins, paddings and positions are in pixels, or in percent of
 * the parent's inner size where set as percent; unset values are NaN.
 */
package com.facebook.yoga;

public class YogaNode {

    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private float flexGrow;
    private float flexShrink;
    private float flexBasis = Float.NaN;
    private float aspectRatio = Float.NaN;

    /** width, height, minWidth, minHeight: value and whether it is a percent. */
    private final float[] size = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
    private final boolean[] sizePercent = new boolean[4];
    private final float[][] edges = newEdges();
    private final boolean[][] edgesPercent = new boolean[3][YogaEdge.values().length];

    private static final int MARGIN = 0;
    private static final int PADDING = 1;
    private static final int POSITION = 2;

    private static float[][] newEdges() {
        float[][] values = new float[3][YogaEdge.values().length];
        for (float[] row : values) {
            java.util.Arrays.fill(row, Float.NaN);
        }
        return values;
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public YogaWrap getWrap() {
        return wrap;
    }

    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public YogaAlign getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
    }

    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
    }

    public YogaPositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
    }

    public float getFlexGrow() {
        return flexGrow;
    }

    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
    }

    public float getFlexShrink() {
        return flexShrink;
    }

    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
    }

    public float getFlexBasis() {
        return flexBasis;
    }

    public void setFlexBasis(float flexBasis) {
        this.flexBasis = flexBasis;
    }

    /** flex n: grows by n and shrinks by 1, as in Yoga. */
    public void setFlex(float flex) {
        flexGrow = Math.max(0, flex);
        flexShrink = flex > 0 ? 1 : 0;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setWidth(float width) {
        setSize(0, width, false);
    }

    public void setWidthPercent(float percent) {
        setSize(0, percent, true);
    }

    public void setHeight(float height) {
        setSize(1, height, false);
    }

    public void setHeightPercent(float percent) {
        setSize(1, percent, true);
    }

    public void setMinWidth(float minWidth) {
        setSize(2, minWidth, false);
    }

    public void setMinWidthPercent(float percent) {
        setSize(2, percent, true);
    }

    public void setMinHeight(float minHeight) {
        setSize(3, minHeight, false);
    }

    public void setMinHeightPercent(float percent) {
        setSize(3, percent, true);
    }

    /** Back to a height that the content decides (unset). */
    public void setHeightAuto() {
        setSize(1, Float.NaN, false);
    }

    /**
     * The child node at the index, or null: the nodes here are the views' own and hold no child
     * nodes, which a script page's components would add.
     */
    public YogaNode getChildAt(int index) {
        return null;
    }

    /** The number of child nodes: none, for the same reason. */
    public int getChildCount() {
        return 0;
    }

    private void setSize(int index, float value, boolean percent) {
        size[index] = value;
        sizePercent[index] = percent;
    }

    /** The width in pixels for a parent of this inner width; NaN when unset or unresolvable. */
    public float resolveWidth(float parentWidth) {
        return resolve(size[0], sizePercent[0], parentWidth);
    }

    public float resolveHeight(float parentHeight) {
        return resolve(size[1], sizePercent[1], parentHeight);
    }

    public float resolveMinWidth(float parentWidth) {
        return resolve(size[2], sizePercent[2], parentWidth);
    }

    public float resolveMinHeight(float parentHeight) {
        return resolve(size[3], sizePercent[3], parentHeight);
    }

    public void setMargin(YogaEdge edge, float value) {
        setEdge(MARGIN, edge, value, false);
    }

    public void setMarginPercent(YogaEdge edge, float percent) {
        setEdge(MARGIN, edge, percent, true);
    }

    public void setPadding(YogaEdge edge, float value) {
        setEdge(PADDING, edge, value, false);
    }

    public void setPaddingPercent(YogaEdge edge, float percent) {
        setEdge(PADDING, edge, percent, true);
    }

    public void setPosition(YogaEdge edge, float value) {
        setEdge(POSITION, edge, value, false);
    }

    public void setPositionPercent(YogaEdge edge, float percent) {
        setEdge(POSITION, edge, percent, true);
    }

    private void setEdge(int kind, YogaEdge edge, float value, boolean percent) {
        edges[kind][edge.ordinal()] = value;
        edgesPercent[kind][edge.ordinal()] = percent;
    }

    /** The margin of one physical edge (LEFT, TOP, RIGHT or BOTTOM) in pixels; 0 when unset. */
    public float resolveMargin(YogaEdge edge, float parentWidth) {
        float value = resolveEdge(MARGIN, edge, parentWidth);
        return Float.isNaN(value) ? 0 : value;
    }

    /** The padding of one physical edge in pixels; NaN when unset. */
    public float resolvePadding(YogaEdge edge, float parentWidth) {
        return resolveEdge(PADDING, edge, parentWidth);
    }

    /** The position offset of one physical edge in pixels; NaN when unset. */
    public float resolvePosition(YogaEdge edge, float parentWidth) {
        return resolveEdge(POSITION, edge, parentWidth);
    }

    private float resolveEdge(int kind, YogaEdge edge, float parentWidth) {
        YogaEdge logical = edge == YogaEdge.LEFT ? YogaEdge.START : edge == YogaEdge.RIGHT ? YogaEdge.END : null;
        YogaEdge axis = edge == YogaEdge.LEFT || edge == YogaEdge.RIGHT ? YogaEdge.HORIZONTAL : YogaEdge.VERTICAL;
        for (YogaEdge candidate : new YogaEdge[]{edge, logical, axis, YogaEdge.ALL}) {
            if (candidate != null && !Float.isNaN(edges[kind][candidate.ordinal()])) {
                return resolve(edges[kind][candidate.ordinal()], edgesPercent[kind][candidate.ordinal()], parentWidth);
            }
        }
        return Float.NaN;
    }

    private static float resolve(float value, boolean percent, float parent) {
        if (Float.isNaN(value)) {
            return Float.NaN;
        }
        if (!percent) {
            return value;
        }
        return Float.isNaN(parent) ? Float.NaN : parent * value / 100f;
    }
}
