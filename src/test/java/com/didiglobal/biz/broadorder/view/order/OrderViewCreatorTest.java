/*
 * Tests OrderViewCreator.Builder with a context, an empty bundle, the DIALOG container and a
 * render type. XML builds an OrderShowViewV2 and HUMMER builds an OrderShowViewV3. Without a close
 * callback, the IllegalArgumentException is thrown at build() or createView().
 */
package com.didiglobal.biz.broadorder.view.order;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.biz.broadorder.view.BroadOrderContainerType;
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType;
import com.didiglobal.biz.broadorder.view.order.orderViewV2.OrderShowViewV2;
import com.didiglobal.biz.broadorder.view.order.orderViewV3.OrderShowViewV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order window's card: the render type picks the card, and a card needs its close callback. */
@RunWith(RobolectricTestRunner.class)
public class OrderViewCreatorTest {

    /**
     * Shared builder set-up. The close callback is left to each call so the test can leave it out.
     */
    private static OrderViewCreator.Builder builder(BroadOrderRenderType renderType) {
        Context context = RuntimeEnvironment.getApplication();
        return new OrderViewCreator.Builder().setContext(context).setBundle(new Bundle())
                .setContainerType(BroadOrderContainerType.DIALOG).setRenderType(renderType);
    }

    @Test
    public void theRenderTypePicksTheCardAndACardWithoutACloseCallbackIsRefused() {
        // A callback that does nothing is enough. Only its presence matters to the builder.
        CloseCallback close = (state, data) -> { };
        assertTrue(builder(BroadOrderRenderType.XML).setCloseCallback(close).build().createView() instanceof OrderShowViewV2);
        assertTrue(builder(BroadOrderRenderType.HUMMER).setCloseCallback(close).build().createView() instanceof OrderShowViewV3);
        // The lambda spans both build() and createView(), so the check passes whichever one
        // throws.
        assertThrows(IllegalArgumentException.class, () -> builder(BroadOrderRenderType.XML).build().createView());
    }
}
