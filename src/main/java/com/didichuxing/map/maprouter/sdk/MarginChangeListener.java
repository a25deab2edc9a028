/*
 * Callback receiving the nav layer's new margin as a Padding.
 */
package com.didichuxing.map.maprouter.sdk;

import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;

/**
 * 导航层margin变化监听
 */
public interface MarginChangeListener {

    void newMarginChange(Padding margin);
}
