/*
 * Presenter group for the order-serving page that also drives every bubble window the service
 * factory supplies. During construction each non-null window is shown with the context and stored
 * under consecutive indices. The windows are dismissed once onCreate runs and released in
 * onDestroy, so they are visible only between construction and creation.
 */
package com.didi.gsui.main.singlemap.orderserving;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.service_api.bubble.BubbleWindow;

public class OrderServingPresenterGroup extends PresenterGroup<OrderServingFragmentGroup> {

    private SparseArray<BubbleWindow> presenters = new SparseArray<>();

    public OrderServingPresenterGroup(Context context, Bundle bundle) {
        super(context, bundle);
        // Counts only stored windows, so skipped nulls leave no gaps in the keys 0..n-1.
        int index = 0;
        for (BubbleWindow presenter : ServiceFactory.load(BubbleWindow.class)) {
            if (null == presenter) {
                continue;
            }
            presenter.show(context);

            presenters.put(index, presenter);
            ++index;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        for (int index = 0; index < presenters.size(); ++index) {
            BubbleWindow bubbleWindow = presenters.valueAt(index);
            bubbleWindow.dismiss();
        }
    }

    @Override
    protected void onResume2() {
        super.onResume2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int index = 0; index < presenters.size(); ++index) {
            BubbleWindow bubbleWindow = presenters.valueAt(index);
            bubbleWindow.release();
        }
    }
}
