/*
 * Holds the context and the view that a component links in. Subclasses override queryData or
 * queryList to supply requests, and both default to null, meaning no data.
 */
package com.didiglobal.driver.home.presenter;

import android.content.Context;

import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.List;

public abstract class PresenterBase<V> {
    protected Context context;
    protected V view;

    public PresenterBase(Context context) {
        this.context = context;
    }

    public void setView(V view) {
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    public V getView() {
        return view;
    }

    public BffRequest queryData(boolean immediately) {
        return null;
    }

    public List<BffRequest> queryList(boolean immediately) {
        return null;
    }
}
