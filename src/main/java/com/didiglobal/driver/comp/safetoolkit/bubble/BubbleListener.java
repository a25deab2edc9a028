/*
 * Callback through which a bubble reports an action of a given type.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble;

import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2;

public interface BubbleListener {
    void onBubbleAction(BubbleInfo2 data, int type);
}
