package com.fenrano.navigation.core.overlay;

import com.fenrano.navigation.engine.event.NaviEvent;

/**
 * could get callback if bubble clicked
 * 信息点击回调
 */
public interface IBubbleStatusListener {
    /**
     * some bubble clicked
     */
    void onBubbleClicked(NaviEvent event);
}
