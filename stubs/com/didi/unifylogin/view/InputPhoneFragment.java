/*
 * Plain stand-in for the sign-in SDK's phone input page (com.didi.unifylogin.view), the maker's
 * sign-in library, not rebuilt: the page builds its content view (inflateContentView), then finds
 * its title bar, phone field, agreement row, third-party grid and next button (initViews(View)), then
 * lets the page set up its title bar (initTitleBar); its presenter is made by the page
 * (createPresenter). Next is on only for a number; no code is sent or checked: Next ends the flow
 * for the typed number and hands it on to the app (its interceptor, then its sign-in listeners).
 */
package com.didi.unifylogin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.contract.LoginTitleView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;
import com.didi.unifylogin.utils.phone.PhoneInputWatcher;
import com.didi.unifylogin.utils.phone.PhoneNumberUtils;
import com.didi.unifylogin.view.contract.InputPhoneView;
import com.didiglobal.driver.au.R;

public abstract class InputPhoneFragment extends AbsLoginBaseFragment implements InputPhoneView {
    protected AbsLoginTitleBar titleBarView;
    protected EditText inputEditText;
    protected View lawContainer;
    protected CheckBox lawCheckBox;
    protected TextView lawText;
    protected View lawCheckBoxContainer;
    protected View thirdPartyGrid;
    protected Button nextButton;

    @Override
    protected abstract LoginTitleView createPresenter();

    protected abstract View inflateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflateContentView(inflater, container);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    protected void initViews() {
        initViews(requireView());
        initTitleBar();
    }

    protected void initViews(View view) {
        titleBarView = view.findViewById(R.id.login_title_bar);
        inputEditText = view.findViewById(R.id.et_phone);
        lawContainer = view.findViewById(R.id.ll_law);
        lawCheckBox = view.findViewById(R.id.cb_law);
        lawText = view.findViewById(R.id.tv_law);
        lawCheckBoxContainer = view.findViewById(R.id.ll_cb_law);
        thirdPartyGrid = view.findViewById(R.id.gv_third_party);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setEnabled(isDefaultEnabled());
    }

    @Override
    public void bindListeners() {
        inputEditText.addTextChangedListener(new PhoneInputWatcher(nextButton, inputEditText));
        nextButton.setOnClickListener(v -> signIn(PhoneNumberUtils.normalize(inputEditText.getText().toString())));
    }

    /**
     * The number goes into the flow's data and the store; the app's interceptor runs, and when it
     * lets the sign-in through the app's listeners are told and the host closes; when it refuses,
     * the page stays and shows its message.
     */
    private void signIn(String phone) {
        messenger.setCell(phone);
        LoginApiConfig.Store store = LoginApiConfig.getStore();
        store.setAccount(store.getToken(), store.getUid(), phone, store.getVerificationCode(), store.getCountryCode(), store.getLoginState());
        Activity host = requireActivity();
        LoginListeners.InterceptorCallback result = new LoginListeners.InterceptorCallback() {
            @Override
            public void onSuccess() {
                for (LoginListeners.LoginListener listener : LoginApiConfig.getListenerManager().getLoginListeners()) {
                    listener.onLoginSuccess(host, store.getUid());
                }
                host.finish();
            }

            @Override
            public void onFail(int type, String msg) {
                showError(msg);
            }
        };
        LoginListeners.LoginInterceptor interceptor = LoginApiConfig.getListenerManager().getLoginInterceptor();
        if (interceptor == null) {
            result.onSuccess();
        } else {
            interceptor.intercept(getLoginState().name(), host, result);
        }
    }

    /** The title bar keeps its layout's state (the host that sets its texts is not rebuilt). */
    public void initTitleBar() {
    }

    protected void onThirdPartyLogin(ThirdPartyLoginBase thirdParty) {
    }

    protected int getVersion() {
        return 1;
    }
}
