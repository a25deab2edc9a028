/*
 * Builds the order view for a broadcast order. Callers fill a Builder with a context, bundle,
 * container and render types, an optional taxi reject controller and a close callback, then call
 * build() and createView(). Each Builder setter rejects null as soon as it is called. build()
 * itself checks nothing, so missing or zero-typed values only surface as an
 * IllegalArgumentException when createView runs.
 */
package com.didiglobal.biz.broadorder.view.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didiglobal.biz.broadorder.orderrefused.taxireject.TaxiRejectController;
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType;
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType;
import com.didiglobal.biz.broadorder.view.order.orderViewV2.OrderShowViewV2;
import com.didiglobal.biz.broadorder.view.order.orderViewV3.OrderShowViewV3;

public class OrderViewCreator {

    final Context context;
    final Bundle bundle;
    final BroadOrderContainerType containerType;
    BroadOrderRenderType renderType;
    TaxiRejectController taxiRejectManager;
    CloseCallback closeCallback;

    /**
     * Copies each Builder field, so reassigning a Builder field after build() does not change this
     * creator.
     */
    OrderViewCreator(final Builder builder) {
        this.context = builder.context;
        this.bundle = builder.bundle;
        this.containerType = builder.containerType;
        this.renderType = builder.renderType;
        this.taxiRejectManager = builder.taxiRejectManager;
        this.closeCallback = builder.closeCallback;
    }

    /**
     * The bundle is not checked here, so it reaches the view as null if setBundle was never
     * called.
     */
    public View createView() {
        // A type value of 0 counts as unset, so a zero container or render type fails the same way
        // as a missing context or callback.
        if (context == null || closeCallback == null || containerType.getType() == 0 || renderType.getType() == 0) {
            throw new IllegalArgumentException("缺少核心参数");
        }

        // Render type 1 yields the V2 view and type 2 the V3 view; any other non-zero type reaches
        // the default branch and throws.
        switch (renderType.getType()) {
            case 1:
                return new OrderShowViewV2(context, bundle, containerType, closeCallback);
            case 2:
                OrderShowViewV3 orderShowViewV3 = new OrderShowViewV3(context, bundle, containerType, closeCallback);
                // Only the V3 view takes a reject controller; a controller set on the Builder is
                // ignored when the render type is 1.
                if (taxiRejectManager != null) {
                    orderShowViewV3.setTaxiRejectManager(taxiRejectManager);
                }
                return orderShowViewV3;
            default:
                throw new IllegalArgumentException("类型不支持");
        }
    }


    public static final class Builder {

        private Context context;
        private Bundle bundle;
        private BroadOrderContainerType containerType;
        private BroadOrderRenderType renderType;
        private TaxiRejectController taxiRejectManager;
        private CloseCallback closeCallback;

        public Builder setContext(Context context) {
            if (context == null) throw new NullPointerException("context == null");
            this.context = context;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            if (bundle == null) throw new NullPointerException("bundle == null");
            this.bundle = bundle;
            return this;
        }

        public Builder setContainerType(BroadOrderContainerType containerType) {
            if (containerType == null) throw new NullPointerException("BroadOrderContainerType == null");
            this.containerType = containerType;
            return this;
        }

        public Builder setRenderType(BroadOrderRenderType renderType) {
            if (renderType == null) throw new NullPointerException("BroadOrderRenderType == null");
            this.renderType = renderType;
            return this;
        }

        /**
         * The only field createView never requires, but passing null here still throws.
         */
        public Builder setTaxiRejectManager(TaxiRejectController taxiRejectManager) {
            if (taxiRejectManager == null) throw new NullPointerException("TaxiRejectManager == null");
            this.taxiRejectManager = taxiRejectManager;
            return this;
        }

        public Builder setCloseCallback(CloseCallback closeCallback) {
            if (closeCallback == null) throw new NullPointerException("CloseBroadOrderViewCallBack == null");
            this.closeCallback = closeCallback;
            return this;
        }

        /**
         * Any required value left unset surfaces later, when createView runs, not here.
         */
        public OrderViewCreator build() {
            return new OrderViewCreator(this);
        }
    }
}
