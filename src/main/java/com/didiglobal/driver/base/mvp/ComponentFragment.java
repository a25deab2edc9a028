/*
 * Fragment base that builds a page from the subclass in onCreate and attaches it to the stored
 * context. It uses the page's view as the fragment view and forwards lifecycle callbacks to the
 * page's presenter. Resume is not forwarded while the fragment is hidden. refresh collects the
 * page's request list and sends it in one batch call, optionally limited to a tag.
 */
package com.didiglobal.driver.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.BasePage;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.List;

public abstract class ComponentFragment extends Fragment{
    protected BasePage presenter;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setupPresenter, which runs in onCreate, after onAttach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPresenter();
        dispatchLifecycle("on_create", savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super result is discarded; the presenter's view is always returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return getContentView();
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchLifecycle("on_start", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips both the analytics resume event and the presenter resume.
        // onPause below still forwards, so the presenter can get a pause without a matching
        // resume.
        if (isHidden()) {
            DriverLogger.getInstance().d4("mapopt-ComponentFragment--isHidden--  不分发");
            return;
        }
        OmegaSDK.fireFragmentResumed(this);
        DriverLogger.getInstance().d4("mapopt-ComponentFragment----------onResume");
        dispatchLifecycle("on_resume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        OmegaSDK.fireFragmentPaused(this);
        dispatchLifecycle("on_pause", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchLifecycle("on_stop", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifecycle("on_destroy", null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatchLifecycle("on_lowmemory", null);
    }

    /**
     * Same mapping as the activity version plus on_attach, which no callback in this class sends.
     */
    private void dispatchLifecycle(String lifecycle, Bundle savedInstanceState) {
        switch (lifecycle) {
            case "on_attach":
                presenter.getPresenter().onAttach();
                break;
            case "on_create":
                presenter.getPresenter().onCreate(savedInstanceState);
                break;
            case "on_start":
                presenter.getPresenter().onStart();
                break;
            case "on_resume":
                presenter.getPresenter().onResume();
                break;
            case "on_pause":
                presenter.getPresenter().onPause();
                break;
            case "on_stop":
                presenter.getPresenter().onStop();
                break;
            case "on_destroy":
                presenter.getPresenter().onDestroy();
                break;
            case "on_lowmemory":
                presenter.getPresenter().onLowMemory();
                break;
        }
    }

    /**
     * presenter is created here, so any callback forwarded before onCreate would find it null.
     */
    private void setupPresenter() {
        presenter = getPageName();
        presenter.attach(context);
    }

    private View getContentView() {
        return presenter.getView2().getView();
    }

    /**
     * 本页面局部刷新，刷新全部数据
     */
    public void refresh() {
        // A null tag means all requesters are refreshed.
        refresh(null);
    }

    /**
     * 刷新指定tag组内的消息组配置的数据
     */
    public void refresh(String tag) {
        // An empty request list returns before any caller is created. A new BffCaller is made for
        // each refresh.
        List requesters = presenter.getRequestList();
        if (requesters.isEmpty()) {
            return;
        }
        BffCaller mBffCaller = new BffCaller();
        mBffCaller.callAll(tag, requesters);
    }

    protected abstract BaseContainerPage getPageName();
}
