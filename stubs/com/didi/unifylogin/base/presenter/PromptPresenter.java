/*
 * Plain stand-in for the sign-in SDK's presenter of a page (com.didi.unifylogin.base.presenter), the
 * maker's sign-in library, not rebuilt: it keeps the page and its context; no sign-in request is
 * made here.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

public class PromptPresenter<V> implements BasePresenter {
    protected final V view;
    protected final Context context;

    public PromptPresenter(V view, Context context) {
        this.view = view;
        this.context = context;
    }
}
