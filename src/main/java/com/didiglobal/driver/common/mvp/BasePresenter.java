package com.didiglobal.driver.common.mvp;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.List;

/**
 * Each final override forwards to one no-op hook, the one the subclasses use for it: create to
 * onRestoreState2, start to onShow, resume to onHide, pause to onPause2, stop to onStop5 and
 * destroy to onDestroy2. Subclasses override the hooks, not the base methods.
 */
public abstract class BasePresenter<V extends PageView> extends IPresenter<V> {

    protected V view;

    public BasePresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public List<BffRequest> getBffRequests() {
        // Null means no requests; BasePage.getRequestList turns it into an empty list.
        return null;
    }

    @Override
    protected final void onRestoreState(Bundle savedInstance) {
        onRestoreState2(savedInstance);
    }

    @Override
    protected final void onPause3() {
        onPause2();
    }

    @Override
    protected final void onResume2() {
        onHide();
    }

    public final void onDestroy() {
        onDestroy2();
    }

    @Override
    public final void onStop() {
        onStop5();
    }

    @Override
    public final void onStart() {
        onShow();
    }

    /**
     * The activity or fragment lifecycle, as the page's host dispatches it: create goes through
     * onRestoreState, with the saved state or null (the presenters set up there and take a
     * nullable bundle), then runs onInit2; resume and pause go through onResume2 and onPause3, low
     * memory releases; attach and restart have no hook.
     */
    public final void onCreate(Bundle savedInstanceState) {
        onRestoreState(savedInstanceState);
        onInit2();
    }

    public final void onRestart() {
    }

    public final void onAttach() {
    }

    public final void onResume() {
        onResume2();
    }

    public final void onPause() {
        onPause3();
    }

    public final void onLowMemory() {
        onRelease();
    }

    @Override
    public void onDestroy3() {

    }

    public void onRestoreState2(Bundle savedInstance) {

    }

    public void onInit2() {

    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onPause2() {

    }

    public void onStop5() {

    }

    public void onDestroy2() {

    }

    public void onRelease() {

    }
}
