/*
 * Links one presenter and one view under a lifecycle. attach builds both through the abstract
 * factories, hands the view to the presenter, and registers the presenter as an observer when it
 * is one.
 */
package com.didiglobal.driver.home.presenter;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.List;

public abstract class ComponentBase<P extends PresenterBase<V>, V> {

    P presenter;
    V view;
    Lifecycle lifecycle;

    /**
     * Must run before collectData, which otherwise meets a null presenter. The presenter is
     * created before the view.
     */
    public void attach(Context context, Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        presenter = createPresenter(context);
        view = createView(context);

        // PresenterOwner.getPresenter reads this tag back from the view.
        if (view instanceof View) {
            ((View) view).setTag(R.id.component_presenter, presenter);
        }

        presenter.setView(view);

        if (presenter instanceof LifecycleObserver) {
            this.lifecycle.addObserver((LifecycleObserver) presenter);
        }

    }

    public V getView() {
        return view;
    }

    public abstract int getOrder();

    public abstract P createPresenter(Context context);

    public abstract V createView(Context context);

    /**
     * A non-null queryData result wins, and queryList is then never asked. Returns null when both
     * give null.
     */
    public Object collectData(boolean immediately) {
        BffRequest bffRequest = presenter.queryData(immediately);
        if (bffRequest != null) {
            return bffRequest;
        }
        List<BffRequest> list = presenter.queryList(immediately);
        if (list != null) {
            return list;
        }
        return null;
    }

    public int getExtraHeight() {
        return 0;
    }
}
