/*
 * Base presenter holding a context, a view and the PresenterGroup it belongs to. The fragment and
 * the attached state are read through that group, and the protected lifecycle hooks do nothing
 * until overridden.
 */
package com.didichuxing.driver.sdk.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class IPresenter<V extends MvpView> {

    protected Context context;

    public IPresenter(Context context) {
        this.context = context;
    }

    protected V view;
    protected PresenterGroup group;

    protected void attachGroup(PresenterGroup group) {
        this.group = group;
    }

    public PresenterGroup getGroup() {
        return group;
    }

    protected Fragment getFragment() {
        return group != null ? group.getFragment() : null;
    }

    /**
     * False when no group is set, so a presenter outside a group never reports being attached.
     */
    public boolean isGroupAttached() {
        return group != null && group.isGroupAttached();
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Returns a new empty list on each call unless overridden.
     */
    public List<BffRequest> getBffRequests() {
        return new ArrayList<>();
    }

    protected void onInit() {

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onRestoreState(Bundle saveInstanceState) {
    }

    protected void onStart() {
    }

    protected void onResume2() {
    }

    protected void onPause3() {
    }

    protected void onStop() {
    }

    protected void onDestroy3() {
    }

    /**
     * The default of false leaves the back event unconsumed.
     */
    protected boolean onBackPressed(BackType type) {
        return false;
    }


    /**
     * BaseFragment passes BackKey when the hardware back key is released.
     */
    public enum BackType {
        TopLeft, BackKey
    }
}
