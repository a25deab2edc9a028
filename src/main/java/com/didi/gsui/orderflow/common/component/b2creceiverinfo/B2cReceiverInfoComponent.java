/*
 * Plugs the receiver-info card into the SafetyComponent MVP base: createView builds a
 * B2cReceiverInfoView and providePresenter builds a B2cReceiverInfoPresenter. bindPresenter is
 * empty, because the presenter links itself to the view by calling view.setPresenter in
 * onRestoreState.
 */
package com.didi.gsui.orderflow.common.component.b2creceiverinfo;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.b2creceiverinfo.presenter.B2cReceiverInfoPresenter;
import com.didi.gsui.orderflow.common.component.b2creceiverinfo.view.B2cReceiverInfoContract;
import com.didi.gsui.orderflow.common.component.b2creceiverinfo.view.B2cReceiverInfoView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class B2cReceiverInfoComponent extends SafetyComponent<B2cReceiverInfoContract, B2cReceiverInfoPresenter> {
    @Override
    public void create(Context context, ViewGroup container, String tag) {
        super.create(context, container, tag);
    }

    @Override
    protected B2cReceiverInfoContract createView(Context context, ViewGroup container, String tag) {
        // The container and tag go to the view, which inflates its layout into the container when
        // one is given.
        return new B2cReceiverInfoView(context, container, tag);
    }

    @Override
    protected B2cReceiverInfoPresenter providePresenter(Context context, String tag) {
        // The presenter receives only the context; the tag is not passed on.
        return new B2cReceiverInfoPresenter(context);
    }

    @Override
    protected void bindPresenter(B2cReceiverInfoContract view, B2cReceiverInfoPresenter presenter) {

    }
}
