/*
 * Contract for a pluggable order view. It is initialised with data, a result callback and a page
 * listener, can be matched against a render type, and exposes its Android view until it is
 * released.
 */
package com.didiglobal.biz.broadorder.view.order.render;

import android.os.Bundle;
import android.view.View;

import com.didiglobal.biz.broadorder.view.BroadOrderRenderType;
import com.didiglobal.biz.broadorder.view.order.page.OrderPageListener;

public interface OrderView {

    void init(Bundle data, ViewCallback callback, OrderPageListener listener);

    boolean supports(BroadOrderRenderType renderType);

    View getView();

    void release();
}
