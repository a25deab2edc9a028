/*
 * Presenter for a phone-login screen, driven by view callbacks. setupViews either hands off to
 * LoginNavigator when the login model is disabled, or opens the title bar panel and marks it
 * pending. The next isSupported call closes that panel and reports the event as consumed.
 * initListeners opens the country list, and loadData clears the phone input, each sending tracking
 * events. bindTitleBar must run before the enabled path of setupViews.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.didi.unifylogin.country.CountryListActivity;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.contract.TitleBarView;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginNavigator;
import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;
import com.didi.unifylogin.view.contract.PhoneLoginView;

/**
 * 手机号登录界面
 */
public class PhoneLoginPresenter extends BaseLoginPresenter implements TitleBarView {
    private PhoneLoginView view;
    /**
     * Set only when the panel is opened, and cleared by isSupported, so only the first call after
     * opening consumes the event.
     */
    private boolean hasPendingNext;

    private TitleBarController titleBar;

    public PhoneLoginPresenter(PhoneLoginView view, Context ctx) {
        super(view, ctx);
        this.view = view;
    }

    @Override
    public void bindTitleBar(View titleView, AbsLoginTitleBar titleBarAdapterImpl) {
        titleBar = new TitleBarController(titleView, titleBarAdapterImpl);
    }

    @Override
    public void setupViews() {
        if (!loginModel.isEnabled()) {
            LoginNavigator.navigate(context, loginModel);
        } else {
            titleBar.open();
            hasPendingNext = true;
        }
        // Sent on both branches.
        new EventTracker("pub_ibtpaslogin_number_ck").send();
    }

    @Override
    public void initListeners() {
        new EventTracker("tone_p_x_login_country_ck").send();
        Intent intent = new Intent(context, CountryListActivity.class);
        // Android requires this flag when starting an activity from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        new EventTracker("pub_ibtpaslogin_country_ck").send();
    }

    @Override
    public boolean isSupported() {
        // 标题栏面板打开时先将其关闭并消费此次事件
        if (hasPendingNext) {
            titleBar.close();
            hasPendingNext = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadData() {
        view.clearPhoneInput();
        new EventTracker("pub_ibtpaslogin_delete_ck").send();
    }

    @Override
    public void onRefresh() {
        LoginListenerRegistry.setCallback(new LoginListeners.LoginCallback() {

        });
    }
}
