package com.didiglobal.homepage.widget.cardview.widget;

import android.view.MotionEvent;
import android.view.View;

public interface IScrollDirectionHelper {

    int getCollapseX();

    int getExpandX();

    float computePercent(float offsetX);

    int getMMaxXOffset();

    int getMMinXOffset();

    int getCenter();

    Integer getReferEdgeX(View target);

    /**
     * 是否固定值
     */
    Boolean isInvalidBounds(View target);

    //是否到达起始边界
    Boolean arrivedStartEdge(View target);

    boolean isExpand(boolean vector);

    boolean checkExpandClick(MotionEvent event);

    /**
     * 获取中心点位置
     */
    final static class DefaultImpls {
        public static int getCenter(IScrollDirectionHelper scrollDirectionHelper) {
            // Integer division truncates, so for example min 0 and max 301 give a center of 150.
            return (scrollDirectionHelper.getMMinXOffset() + scrollDirectionHelper.getMMaxXOffset()) / 2;
        }
    }
}
