/*
 * Stand-in for Yoga's Android layout (not served; Yoga's engine is native): a ViewGroup that lays
 * its children out in Java by the flex settings of its node and of each child's node. Children in
 * the flow go one after another along the main axis, with their margins and fixed or percent
 * sizes; free space goes to the children that grow, and is otherwise placed by the justify
 * setting; on the cross axis each child is aligned, or stretched. In a wrapping row a child that
 * doesn't fit starts the next line. Absolute children are placed by their offsets.
 */
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lays out children in Java from the flex settings kept on each YogaNode, whereas Yoga's Android
 * layout passes its node tree to the native Yoga engine, which computes every position. Only part
 * of flexbox is applied here. Flex shrink, flex basis and baseline alignment are never read, so
 * children that overflow keep their measured size instead of shrinking as they would under Yoga.
 */
public class YogaLayout extends ViewGroup {

    private final YogaNode yogaNode = YogaNodeFactory.create();
    private final Map<View, YogaNode> childNodes = new WeakHashMap<>();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        // The Yoga attributes in attrs are not read into the node here, while Yoga's layout
        // applies them through its layout params. Settings come only from calls made on the nodes.
        super(context, attrs);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    /** The node that holds a child's flex settings: a child layout's own node, or one made for it. */
    public YogaNode getYogaNodeForView(View view) {
        if (view instanceof YogaLayout) {
            return ((YogaLayout) view).getYogaNode();
        }
        YogaNode node = childNodes.get(view);
        if (node == null) {
            node = YogaNodeFactory.create();
            childNodes.put(view, node);
        }
        return node;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Yoga's Android layout also inserts the child's node into this layout's node, so the
        // native tree mirrors the views. This stub only records a node per child in a weak map,
        // and this layout's own node never gains children.
        getYogaNodeForView(child);
        super.addView(child, index, params);
    }

    private boolean isRow() {
        return yogaNode.getFlexDirection() == YogaFlexDirection.ROW;
    }

    private float padding(YogaEdge edge, float parentWidth) {
        float value = yogaNode.resolvePadding(edge, parentWidth);
        if (!Float.isNaN(value)) {
            return value;
        }
        switch (edge) {
            case LEFT:
                return getPaddingLeft();
            case TOP:
                return getPaddingTop();
            case RIGHT:
                return getPaddingRight();
            default:
                return getPaddingBottom();
        }
    }

    private static int available(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(spec);
    }

    private YogaAlign alignOf(YogaNode node) {
        return node.getAlignSelf() == YogaAlign.AUTO ? yogaNode.getAlignItems() : node.getAlignSelf();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availWidth = available(widthMeasureSpec);
        int availHeight = available(heightMeasureSpec);
        float ownWidth = yogaNode.resolveWidth(Float.NaN);
        float ownHeight = yogaNode.resolveHeight(Float.NaN);
        if (!Float.isNaN(ownWidth)) {
            availWidth = (int) ownWidth;
        }
        if (!Float.isNaN(ownHeight)) {
            availHeight = (int) ownHeight;
        }
        float padLeft = padding(YogaEdge.LEFT, availWidth);
        float padRight = padding(YogaEdge.RIGHT, availWidth);
        float padTop = padding(YogaEdge.TOP, availWidth);
        float padBottom = padding(YogaEdge.BOTTOM, availWidth);
        int innerWidth = availWidth < 0 ? -1 : Math.max(0, (int) (availWidth - padLeft - padRight));
        int innerHeight = availHeight < 0 ? -1 : Math.max(0, (int) (availHeight - padTop - padBottom));
        boolean exactMain = isRow()
                ? MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || !Float.isNaN(ownWidth)
                : MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || !Float.isNaN(ownHeight);

        float growTotal = 0;
        int usedMain = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            YogaNode node = getYogaNodeForView(child);
            measureChild(child, node, innerWidth, innerHeight);
            if (node.getPositionType() == YogaPositionType.ABSOLUTE) {
                continue;
            }
            usedMain += isRow() ? child.getMeasuredWidth() + marginsH(node, innerWidth)
                    : child.getMeasuredHeight() + marginsV(node, innerWidth);
            growTotal += node.getFlexGrow();
        }

        int innerMain = isRow() ? innerWidth : innerHeight;
        // Yoga also hands free space to growing children within each wrapped line. Here growth is
        // skipped whenever wrap is on.
        if (exactMain && innerMain > usedMain && growTotal > 0 && yogaNode.getWrap() == YogaWrap.NO_WRAP) {
            int free = innerMain - usedMain;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                YogaNode node = getYogaNodeForView(child);
                if (child.getVisibility() == GONE || node.getFlexGrow() <= 0
                        || node.getPositionType() == YogaPositionType.ABSOLUTE) {
                    continue;
                }
                int extra = (int) (free * node.getFlexGrow() / growTotal);
                if (isRow()) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight() + extra, MeasureSpec.EXACTLY));
                }
            }
        }

        int contentWidth = 0;
        int contentHeight = 0;
        for (Line line : lines(innerWidth)) {
            if (isRow()) {
                contentWidth = Math.max(contentWidth, line.main);
                contentHeight += line.cross;
            } else {
                contentWidth = Math.max(contentWidth, line.cross);
                contentHeight += line.main;
            }
        }
        int width = (int) (contentWidth + padLeft + padRight);
        int height = (int) (contentHeight + padTop + padBottom);
        float minWidth = yogaNode.resolveMinWidth(Float.NaN);
        float minHeight = yogaNode.resolveMinHeight(Float.NaN);
        if (!Float.isNaN(minWidth)) {
            width = Math.max(width, (int) minWidth);
        }
        if (!Float.isNaN(minHeight)) {
            height = Math.max(height, (int) minHeight);
        }
        width = Float.isNaN(ownWidth) ? resolveSize(width, widthMeasureSpec) : (int) ownWidth;
        height = Float.isNaN(ownHeight) ? resolveSize(height, heightMeasureSpec) : (int) ownHeight;
        setMeasuredDimension(width, height);
    }

    /** Measures a child by its node: fixed or percent sizes exactly, a stretched cross axis to fill, the rest to fit. */
    private void measureChild(View child, YogaNode node, int innerWidth, int innerHeight) {
        float width = node.resolveWidth(innerWidth < 0 ? Float.NaN : innerWidth);
        float height = node.resolveHeight(innerHeight < 0 ? Float.NaN : innerHeight);
        float ratio = node.getAspectRatio();
        if (!Float.isNaN(ratio) && ratio > 0) {
            if (!Float.isNaN(width) && Float.isNaN(height)) {
                height = width / ratio;
            } else if (Float.isNaN(width) && !Float.isNaN(height)) {
                width = height * ratio;
            }
        }
        boolean absolute = node.getPositionType() == YogaPositionType.ABSOLUTE;
        boolean stretch = !absolute && alignOf(node) == YogaAlign.STRETCH;
        int widthSpec;
        if (!Float.isNaN(width)) {
            widthSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
        } else if (innerWidth < 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int room = Math.max(0, innerWidth - marginsH(node, innerWidth));
            // In a row, a stretched child is measured to fit on the cross axis rather than to the
            // line's height. Only a column's width is stretched here, unlike Yoga, which stretches
            // on either axis.
            widthSpec = MeasureSpec.makeMeasureSpec(room, !isRow() && stretch ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        int heightSpec;
        if (!Float.isNaN(height)) {
            heightSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        } else if (innerHeight < 0 || !isRow()) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int room = Math.max(0, innerHeight - marginsV(node, innerWidth));
            heightSpec = MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
        float minWidth = node.resolveMinWidth(innerWidth < 0 ? Float.NaN : innerWidth);
        float minHeight = node.resolveMinHeight(innerHeight < 0 ? Float.NaN : innerHeight);
        if ((!Float.isNaN(minWidth) && child.getMeasuredWidth() < minWidth)
                || (!Float.isNaN(minHeight) && child.getMeasuredHeight() < minHeight)) {
            child.measure(MeasureSpec.makeMeasureSpec((int) Math.max(child.getMeasuredWidth(), Float.isNaN(minWidth) ? 0 : minWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) Math.max(child.getMeasuredHeight(), Float.isNaN(minHeight) ? 0 : minHeight), MeasureSpec.EXACTLY));
        }
    }

    private static int marginsH(YogaNode node, float parentWidth) {
        return (int) (node.resolveMargin(YogaEdge.LEFT, parentWidth) + node.resolveMargin(YogaEdge.RIGHT, parentWidth));
    }

    private static int marginsV(YogaNode node, float parentWidth) {
        return (int) (node.resolveMargin(YogaEdge.TOP, parentWidth) + node.resolveMargin(YogaEdge.BOTTOM, parentWidth));
    }

    /** The children in the flow, by line: a column is one line, a wrapping row breaks where a child doesn't fit. */
    private List<Line> lines(int innerWidth) {
        List<Line> lines = new ArrayList<>();
        Line line = new Line();
        lines.add(line);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode node = getYogaNodeForView(child);
            if (child.getVisibility() == GONE || node.getPositionType() == YogaPositionType.ABSOLUTE) {
                continue;
            }
            int main = isRow() ? child.getMeasuredWidth() + marginsH(node, innerWidth)
                    : child.getMeasuredHeight() + marginsV(node, innerWidth);
            int cross = isRow() ? child.getMeasuredHeight() + marginsV(node, innerWidth)
                    : child.getMeasuredWidth() + marginsH(node, innerWidth);
            if (isRow() && yogaNode.getWrap() == YogaWrap.WRAP && innerWidth >= 0
                    && !line.children.isEmpty() && line.main + main > innerWidth) {
                line = new Line();
                lines.add(line);
            }
            line.children.add(child);
            line.main += main;
            line.cross = Math.max(line.cross, cross);
        }
        return lines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        float padLeft = padding(YogaEdge.LEFT, width);
        float padTop = padding(YogaEdge.TOP, width);
        int innerWidth = (int) (width - padLeft - padding(YogaEdge.RIGHT, width));
        int innerHeight = (int) (height - padTop - padding(YogaEdge.BOTTOM, height));
        List<Line> lines = lines(innerWidth);
        int crossStart = 0;
        for (Line line : lines) {
            int innerMain = isRow() ? innerWidth : innerHeight;
            int lineCross = lines.size() == 1 ? (isRow() ? innerHeight : innerWidth) : line.cross;
            int free = Math.max(0, innerMain - line.main);
            int count = line.children.size();
            float cursor;
            float gap = 0;
            switch (yogaNode.getJustifyContent()) {
                case CENTER:
                    cursor = free / 2f;
                    break;
                case FLEX_END:
                    cursor = free;
                    break;
                case SPACE_BETWEEN:
                    cursor = 0;
                    gap = count > 1 ? free / (float) (count - 1) : 0;
                    break;
                case SPACE_AROUND:
                    gap = count > 0 ? free / (float) count : 0;
                    cursor = gap / 2;
                    break;
                default:
                    cursor = 0;
                    break;
            }
            for (View child : line.children) {
                YogaNode node = getYogaNodeForView(child);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float left = node.resolveMargin(YogaEdge.LEFT, innerWidth);
                float top = node.resolveMargin(YogaEdge.TOP, innerWidth);
                float mainStart = cursor + (isRow() ? left : top);
                int childCross = isRow() ? h + marginsV(node, innerWidth) : w + marginsH(node, innerWidth);
                float crossOffset;
                // BASELINE falls to the default here and sits at the line's cross start, while
                // Yoga lines such children up by their baselines.
                switch (alignOf(node)) {
                    case CENTER:
                        crossOffset = (lineCross - childCross) / 2f;
                        break;
                    case FLEX_END:
                        crossOffset = lineCross - childCross;
                        break;
                    default:
                        crossOffset = 0;
                        break;
                }
                float crossStartOfChild = crossStart + crossOffset + (isRow() ? top : left);
                int x = (int) (padLeft + (isRow() ? mainStart : crossStartOfChild));
                int y = (int) (padTop + (isRow() ? crossStartOfChild : mainStart));
                child.layout(x, y, x + w, y + h);
                cursor += (isRow() ? w + marginsH(node, innerWidth) : h + marginsV(node, innerWidth)) + gap;
            }
            crossStart += line.cross;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            YogaNode node = getYogaNodeForView(child);
            if (child.getVisibility() == GONE || node.getPositionType() != YogaPositionType.ABSOLUTE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float leftPos = node.resolvePosition(YogaEdge.LEFT, width);
            float rightPos = node.resolvePosition(YogaEdge.RIGHT, width);
            float topPos = node.resolvePosition(YogaEdge.TOP, height);
            float bottomPos = node.resolvePosition(YogaEdge.BOTTOM, height);
            int x = !Float.isNaN(leftPos) ? (int) leftPos : !Float.isNaN(rightPos) ? (int) (width - rightPos - w) : (int) padLeft;
            int y = !Float.isNaN(topPos) ? (int) topPos : !Float.isNaN(bottomPos) ? (int) (height - bottomPos - h) : (int) padTop;
            child.layout(x, y, x + w, y + h);
        }
    }

    private static final class Line {
        final List<View> children = new ArrayList<>();
        int main;
        int cross;
    }
}
