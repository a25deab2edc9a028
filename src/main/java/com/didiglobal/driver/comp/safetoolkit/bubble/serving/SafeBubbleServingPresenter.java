/*
 * Keeps the serving bubble up to date while the screen is visible. On resume it subscribes to
 * EventBus and to an app-event listener, then requests a fresh detail; on stop it drops both.
 * Every app event and every resume triggers SafeToolkitRepository.requestDetail(null), and each
 * SFDetailBean posted back on EventBus is handed to the view.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble.serving;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.AppInfoService2;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SafeBubbleServingPresenter extends IPresenter<SafeBubbleServingView> {

    /**
     * Any app event, whatever its name or bundle, just triggers a detail request.
     */
    private AppInfoService2.AppEventListener sessionListener = new AppInfoService2.AppEventListener() {
        @Override
        public void onEvent(String s, Bundle bundle) {
            SafeToolkitRepository.requestDetail(null);
        }
    };

    public SafeBubbleServingPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        SafeToolkitRepository.clearDataVersion();
    }

    @Override
    protected void onResume2() {
        super.onResume2();

        // 订阅Eventbus， 刷新气泡显示
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard keeps repeated resumes from registering twice. The app
            // listener is added in the same branch, so both subscriptions stay in step.
            EventBus.getDefault().register(this);
            AppInfoProxy.getInstance().addListener(sessionListener);
        }

        if (this.view != null && this.view.getView() != null) {
            this.view.getView().enableAnimation();
        }

        // Requested on every resume, even when the subscriptions were already in place.
        SafeToolkitRepository.requestDetail(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both subscriptions are dropped on stop and added again by the next resume.
        EventBus.getDefault().unregister(this);
        AppInfoProxy.getInstance().removeListener(sessionListener);

        if (this.view != null && this.view.getView() != null) {
            this.view.getView().disableAnimation();
        }
    }


    @Subscribe
    public void onDataChange(SFDetailBean detail) {
        if (detail == null) {
            return;
        }
        // The view is used without a null check, so it needs to be attached while this presenter
        // is subscribed.
        view.updateBubble(detail);
    }
}
