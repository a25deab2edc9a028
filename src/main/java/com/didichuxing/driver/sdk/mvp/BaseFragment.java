/*
 * Fragment base that owns one PresenterGroup per view: the presenter is created and bound in
 * onCreateView and released in onDestroyView. Each lifecycle callback is final and forwards first
 * to the presenter, then to an overridable page hook. Back-key releases, activity results and
 * low-memory events are also routed to the presenter.
 */
package com.didichuxing.driver.sdk.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.didichuxing.omega.sdk.EventTracker;

public abstract class BaseFragment<P extends PresenterGroup> extends Fragment implements KeyEvent.Callback, LifecycleListener {

    private boolean destroyed = false;
    protected P presenter;
    private PageCallback pendingCallback;

    private View rootView;

    /**
     * One-shot listener that unregisters itself on the first global layout, so onLayoutReady runs
     * once per created view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView == null)
                return;
            // Remove the listener before proceeding
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            onLayoutReady();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    //拦截 返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Skipped once the view is destroyed, since the presenter is null by then; otherwise the
        // presenter's answer decides whether the key is consumed.
        if (!isDestroyed() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return presenter.dispatchBackPressed(IPresenter.BackType.BackKey);
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    // 返回 true 表示已处理，不再分发给 presenter
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Subclasses get the first chance; the presenter sees the result only when
        // handleActivityResult returns false and a presenter exists.
        if (handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (this.presenter == null) return;
        this.presenter.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建Presenter，请确保非空
     */
    protected abstract P createPresenter();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.presenter == null) return;
        this.presenter.performLowMemory();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the presenter must exist and be bound before createView, and
        // performCreate runs once the root view exists. createView must be overridden to return a
        // non-null view, because the layout listener is registered on it.
        destroyed = false;
        presenter = createPresenter();
        bindPresenter();
        rootView = createView(inflater, container, savedInstanceState);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        presenter.performCreate();
        if (pendingCallback != null) {
            pendingCallback.onPresenterCreated(presenter);
            pendingCallback = null;
        }
        return rootView;
    }

    /**
     * Casts this fragment to MvpView, so a subclass must implement it or binding throws
     * ClassCastException.
     */
    protected void bindPresenter() {
        ((PresenterGroup) presenter).attachView((MvpView) this);
        presenter.setFragment(this);
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        presenter.performStart();
        onPageStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.performResume();
        onPageResume();
        EventTracker.fireFragmentResumed(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        presenter.performPause();
        onPageHide();
        EventTracker.fireFragmentPaused(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        presenter.performStop();
        onPageStop();
    }

    @Override
    public final void onDestroyView() {
        // The fragment is marked destroyed before teardown, so key events arriving during it are
        // ignored; references are cleared after the presenter's destroy, so a later onCreateView
        // builds a fresh presenter.
        destroyed = true;
        super.onDestroyView();
        releaseViews();
        presenter.performDestroy();
        onViewDestroyed();

        ///Destroy的回调中解除所有的引用
        presenter = null;
        pendingCallback = null;
        rootView = null;
    }

    protected void onPageStart() {
    }

    protected void onPageResume() {
    }

    protected void onPageStop() {
    }

    protected void onPageHide() {
    }

    /**
     * 布局加载完成后回调
     */
    protected void onLayoutReady() {
    }

    /**
     * 当前页面View均被销毁的时候调用
     */
    protected void onViewDestroyed() {
    }

    private void releaseViews() {
    }

    public P getPresenter2() {
        return presenter;
    }
}
