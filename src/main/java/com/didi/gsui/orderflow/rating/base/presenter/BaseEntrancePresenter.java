package com.didi.gsui.orderflow.rating.base.presenter;

import android.content.Context;

/** Base of the rating entrance's presenter: the context and the view that it drives. */
public abstract class BaseEntrancePresenter {
    protected final Context context;
    protected final Object view;

    public BaseEntrancePresenter(Context context, Object view) {
        this.context = context;
        this.view = view;
    }
}
