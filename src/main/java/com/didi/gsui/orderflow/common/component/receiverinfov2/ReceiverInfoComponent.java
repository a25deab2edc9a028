/*
 * Wires the receiver-info view and presenter into SafetyComponent: createView always builds a
 * ReceiverInfoViewV2, and providePresenter builds a ReceiverInfoPresenter from the given context.
 */
package com.didi.gsui.orderflow.common.component.receiverinfov2;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.receiverinfov2.presenter.ReceiverInfoPresenter;
import com.didi.gsui.orderflow.common.component.receiverinfov2.view.ReceiverInfoView;
import com.didi.gsui.orderflow.common.component.receiverinfov2.view.ReceiverInfoViewV2;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class ReceiverInfoComponent extends SafetyComponent<ReceiverInfoView, ReceiverInfoPresenter> {
    @Override
    public void create(Context context, ViewGroup parent, String pageName) {
        super.create(context, parent, pageName);
    }

    protected ReceiverInfoView createView(Context context, ViewGroup parent, String pageName) {
        return new ReceiverInfoViewV2(context, parent, pageName);
    }

    /**
     * pageName is not passed on, because the presenter needs only the context.
     */
    protected ReceiverInfoPresenter providePresenter(Context context, String pageName) {
        return new ReceiverInfoPresenter(context);
    }

    /**
     * Left empty because the presenter links itself to the view with view.setPresenter during its
     * onRestoreState.
     */
    protected void bindPresenter(ReceiverInfoView view, ReceiverInfoPresenter presenter) {
    }
}
