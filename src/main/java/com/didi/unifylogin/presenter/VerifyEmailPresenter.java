/*
 * Verifies the email code step and maps server results to the next screen. verifyEmail saves the
 * view's code into login data and sends a forgot-password request with cell, country and role.
 * Errno 0 logs in and 41004 goes to set-password. 41006 shows a dialog that closes the screen,
 * 41012 re-enters the verify-email state, and 41015 shows a timeout. Any other errno shows an
 * error and clears the code. getChoiceItems extends the base choice list once and caches it.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.contract.VerifyCodeView;
import com.didiglobal.driver.au.R;
import com.didi.sdk.util.StringUtils;

import java.io.IOException;
import java.util.List;

public class VerifyEmailPresenter extends BaseCodePresenter {

    public VerifyEmailPresenter(VerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        component.showLoading(null);
        loginData.setCode(component.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(appContext, this.getSessionId())
                .setCell(this.loginData.getCell()).setCountryId(this.loginData.getCountryId()).setRole(this.loginData.getRole());

        LoginRpcModel.get(appContext).forgetPassword(param, new LoginCallback<BaseLoginSuccessResponse>() {
            @Override
            public void onSuccess(com.didichuxing.foundation.rpc.RpcResponse<BaseLoginSuccessResponse> response) {
                super.onSuccess(response);
                BaseLoginSuccessResponse loginEmailResponse = response.getContent();
                // Loading is hidden before the null check, so every branch ends with the spinner
                // off.
                component.hideLoading();
                // A null body shows a generic error and skips the failure tracking below.
                if (loginEmailResponse == null) {
                    component.showErrorById(R.string.login_unify_net_error);
                    return;
                }

                switch (loginEmailResponse.errno) {
                    case 0:
                        handleLoginSuccess(loginEmailResponse);
                        break;
                    case 41004:
                        // A fresh messenger is created before each state change in this switch.
                        setMessenger(FragmentMessenger.create());
                        goToState(LoginState.STATE_SET_PWD);
                        break;
                    case 41006:
                        showVerifyExceptionDialog();
                        break;
                    case 41012:
                        setMessenger(FragmentMessenger.create());
                        goToState(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        component.showVerifyTimeout();
                        break;
                    default:
                        // The server error text is used when present, otherwise the localized
                        // network error.
                        component.showError(StringUtils.isEmpty(loginEmailResponse.error) ? appContext.getString(R.string.login_unify_net_error) : loginEmailResponse.error);
                        component.clearCode();
                        break;
                }
                // Every nonzero errno is tracked as a login failure, even those that navigated,
                // and there is no restricted-mode check.
                if (loginEmailResponse.errno != 0) {
                    new EventTracker("tone_p_x_login_fail_sw").add("errno", loginEmailResponse.errno)
                            .send();
                }
            }

            @Override
            public void onFailure(com.didichuxing.foundation.rpc.RpcRequest call, IOException e) {
                super.onFailure(call, e);
                component.hideLoading();
                // Transport failures keep the entered code, whereas the default errno branch
                // clears it.
                component.showErrorById(R.string.login_unify_net_error);
            }
        });

    }

    @Override
    public List<ChoiceItem> getChoiceItems() {
        // Built once: later calls return the cached list, so a change to restricted mode or the
        // retrieve switch after the first call has no effect. Item 2 is appended only when
        // restricted mode is off and the retrieve option is not hidden.
        if (choiceItems == null) {
            choiceItems = super.getChoiceItems();
            if(!LoginApiConfig.getInstance().isRestrictedMode() && !LoginApiSwitch.isRetrieveHidden()){
                choiceItems.add(new ChoiceItem(2, appContext.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceItems;
    }

    private void showVerifyExceptionDialog() {
        // The dialog's single button closes the screen with result 0.
        component.showInfoDialog(
                appContext.getString(R.string.login_unify_verify_dialog_status_exception_title),
                appContext.getString(R.string.login_unify_verify_dialog_status_exception_message),
                appContext.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        component.finishWithResult(0);
                    }
                });
    }
}
