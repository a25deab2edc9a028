/*
 * Base class for Flutter-hosting fragments that ties a PresenterGroup and a LifecycleDispatcher to
 * the fragment lifecycle. onCreateView creates the presenter, wraps it in the dispatcher, binds
 * it, builds the content view and registers a one-shot layout listener that calls
 * onContentLaidOut. The final lifecycle overrides pass each callback first to the superclass, then
 * to the dispatcher, then to an overridable hook such as onStarted, with resume and pause also
 * reported to EventTracker. onDestroyView marks the fragment destroyed and clears presenter,
 * dispatcher and view, so later key and result callbacks check that state before touching them.
 */
package com.didiglobal.driver.main.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.didi.flutter.nacho.NachoFlutterFragment;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.LifecycleDispatcher;
import com.didichuxing.driver.sdk.mvp.LifecycleListener;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.omega.sdk.EventTracker;

/**
 * 封装Fragment的部分功能，如：内容布局、Presenter绑定、埋点统计等。
 *
 * @param <P>
 */
public abstract class BaseFlutterFragment<P extends PresenterGroup> extends NachoFlutterFragment implements KeyEvent.Callback, LifecycleListener {
    /**
     * Presenter对象
     */
    protected P presenter;
    /**
     * Fragment的内容布局
     */
    private View contentView;
    /**
     * Set true at the start of onDestroyView and reset in onCreateView; onKeyUp reads it so a back
     * key after teardown never reaches the cleared presenter.
     */
    private boolean destroyed = false;

    /**
     * 内容View布局的监听器
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // contentView is null once onDestroyView has run, so a layout pass arriving after
            // teardown does nothing.
            if (contentView == null) {
                return;
            }

            // Removing the listener before the callback makes onContentLaidOut run once per
            // created view instead of on every later layout pass.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            onContentLaidOut();
        }
    };

    /**
     * 生命周期分发器
     */
    private LifecycleDispatcher lifecycle;

    /**
     * 超类Fragment的createView
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected final View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives subclasses access to the superclass view creation, which onCreateView below does
        // not call itself.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     * <br/>
     * <ul>
     * <li> 创建Presenter并绑定（调用{@link BaseFlutterFragment#bindPresenter()}方法）</li>
     * <li> 创建内容View</li>
     * <li> 设置内容View布局监听器，并在其 onGlobalLayout() 中触发 {@link BaseFlutterFragment#onContentLaidOut()}，可通过覆
     * 写 {@link BaseFlutterFragment#onContentLaidOut()}来实现按需的初始化逻辑</li>
     * </ul>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset because the same fragment can receive a new view after onDestroyView set the flag.
        destroyed = false;

        // 创建Presenter并绑定
        presenter = createPresenter();
        // The dispatcher wraps the presenter, so the presenter must exist first; each new view
        // gets a fresh dispatcher.
        lifecycle = new LifecycleDispatcher(presenter);
        // Binding runs before createContentView, so content creation already finds the presenter
        // attached to this view and fragment.
        bindPresenter();

        // 创建内容view
        contentView = createContentView(inflater, container, savedInstanceState);
        // Subclasses must override createContentView to return a non-null view, because its tree
        // observer is used right away.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Attach is dispatched only once presenter and view both exist; the fragment shows the
        // subclass content view, not the superclass one.
        lifecycle.attach();
        return contentView;
    }

    /**
     * 创建 Presenter
     */
    protected abstract P createPresenter();

    /**
     * 绑定 Presenter
     */
    protected void bindPresenter() {
        // Both casts require the concrete subclass to implement MvpView and be a Fragment, or they
        // throw ClassCastException.
        presenter.attachView((MvpView) this);
        presenter.setFragment((Fragment) this);
    }

    @Override
    public final void onStart() {
        // Every lifecycle callback runs superclass first, then the dispatcher, then the subclass
        // hook; these methods are final, so subclasses react through onStarted and its siblings.
        super.onStart();
        lifecycle.start();
        onStarted();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        super.onResume();
        lifecycle.resume();
        onResumed();
        // Tracking follows the subclass hook, so resume work is done before the fragment is
        // reported as resumed.
        EventTracker.fireFragmentResumed(this);
    }

    /**
     * Fragment 被暂停时调用
     */
    @Override
    public final void onPause() {
        super.onPause();
        lifecycle.pause();
        onPaused();
        EventTracker.fireFragmentPaused(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycle.stop();
        onStopped();
    }

    @Override
    public final void onDestroyView() {
        // Flagged before any teardown so key events arriving during destruction are already
        // ignored.
        destroyed = true;
        super.onDestroyView();
        lifecycle.destroyView();
        onViewDestroyed();
        // These stay null until the next onCreateView, which is why onActivityResult and
        // onLowMemory null-check the dispatcher.
        lifecycle = null;
        presenter = null;
        contentView = null;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true from handleActivityResult consumes the result, so the dispatcher never
        // sees it.
        if (handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.activityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理Activity结果
     *
     * @return true: 已由该函数处理; false: 交由生命周期分发器处理
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (lifecycle != null) {
            lifecycle.lowMemory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 处理返回键的点击事件，增加点击事件的过滤（如果Fragment已被销毁，则不再处理返回事件）
     *
     * @param keyCode Is each {@link KeyEvent} key code.
     * @param event   The {@link KeyEvent} object that defines the
     *                button action.
     * @return If you handled the event, return {@code true}.
     * If you want to allow the event to be handled by the next receiver, return {@code false}.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is routed, on key up, to the presenter's back handling; its return
        // value tells the caller whether the event was consumed.
        if (!isDestroyed() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return presenter.dispatchBackPressed(IPresenter.BackType.BackKey);
        }

        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    // -------------------------------- protected 方法 ----------------------------------- //

    /**
     * 在onStart()时调用，可在此开始数据的加载
     */
    protected void onStarted() {

    }

    /**
     * 页面可见时的操作
     */
    protected void onResumed() {

    }

    /**
     * 页面不可见时的操作
     */
    protected void onPaused() {

    }

    /**
     * 页面停止时的操作
     */
    protected void onStopped() {

    }

    /**
     * 创建Fragment的内容View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 内容布局已布局完成：在这里可以初始化第一次布局的工作
     */
    protected void onContentLaidOut() {

    }

    /**
     * 在onDestroyView()时调用
     */
    protected void onViewDestroyed() {

    }
}
