/*
 * Stand-in for Yoga's Android layout (not served; Yoga's engine is native): a ViewGroup that lays
 * its children out in Java by its node's flex settings. Children go one after another along the
 * main axis; in a wrapping row a child that doesn't fit starts the next line, and a centred line
 * shares its free space on both sides.
 */
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaWrap;

public class YogaLayout extends ViewGroup {

    private final YogaNode yogaNode = YogaNodeFactory.create();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    private boolean isRow() {
        return yogaNode.getFlexDirection() == YogaFlexDirection.ROW;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!isRow()) {
                width = Math.max(width, w);
                height += h;
                continue;
            }
            if (yogaNode.getWrap() == YogaWrap.WRAP && lineWidth > 0 && lineWidth + w > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int lineStart = 0;
        int top = 0;
        while (lineStart < getChildCount()) {
            int lineEnd = lineStart;
            int lineWidth = 0;
            int lineHeight = 0;
            for (; lineEnd < getChildCount(); lineEnd++) {
                View child = getChildAt(lineEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                boolean newLine = !isRow() || (yogaNode.getWrap() == YogaWrap.WRAP && lineWidth + w > width);
                if (lineWidth > 0 && newLine) {
                    break;
                }
                lineWidth += w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            int left = isRow() && yogaNode.getJustifyContent() == YogaJustify.CENTER ? (width - lineWidth) / 2 : 0;
            for (int i = lineStart; i < lineEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
            top += lineHeight;
            lineStart = lineEnd;
        }
    }
}
