/*
 * Builds a MsgBoxView and a MsgBoxPresenter through the framework's createView and
 * providePresenter hooks, then links them in bindPresenter so that taps on the view reach the
 * presenter. newView and newPresenter are the points to override for other view or presenter
 * types.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.msgbox;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class MsgBoxMvpDelegate extends SafetyComponent
{

    @Override
    protected void bindPresenter(MvpView view, IPresenter presenter) {
        // The casts expect the msgbox types from createView and providePresenter. A null on either
        // side leaves the two unlinked.
        attachPresenter((MsgBoxContract) view, (MsgBoxPresenter) presenter);
    }

    @Override
    protected IPresenter providePresenter(Context context, String s) {
        return newPresenter(context,s);
    }

    @Override
    protected MvpView createView(Context context, ViewGroup viewGroup, String s) {
        return newView(context,viewGroup,s);
    }

    @Override
    public void create(Context context, ViewGroup viewGroup, String s) {
        super.create(context, viewGroup, s);
    }

    /**
     * Only the view is told about its presenter here.
     */
    protected void attachPresenter(MsgBoxContract view, MsgBoxPresenter presenter){
        if(view != null && presenter != null){
            view.setPresenter(presenter);
        }
    }

    /**
     * Returns a new MsgBoxView on each call; viewGroup and param are ignored by this default.
     */
    protected MsgBoxContract newView(Context context, ViewGroup viewGroup, String param){
        return new MsgBoxView(context);
    }

    protected MsgBoxPresenter newPresenter(Context context, String param){
        return new MsgBoxPresenter(context);
    }

}
