/*
 * Signs in with email and password and routes the outcome. showPhoneError stores its argument as
 * the password and picks the channel from the registered channel listener, or a default. It sends
 * the password encrypted or raw, depending on the switch. Errno 0 completes login, and 41002
 * clears the last state and opens the captcha page for the stored cell. 41020 offers a dialog to
 * switch to code login, recover the password or cancel, and other codes are tracked and return
 * false. onLoginSuccess adds a save of the response through the app context holder after the base
 * handling.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.api.LoginConstants;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByPasswordResponse;
import com.didi.unifylogin.base.view.LoginDialog;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.PasswordLoginFragment;
import com.didiglobal.driver.au.R;

public class PasswordLoginPresenter extends PasswordLoginPresenter2 {
    public PasswordLoginPresenter(PasswordLoginFragment component, Context context) {
        super(component, context);
    }

    @Override
    public void showPhoneError(final String deputyPhone) {
        component.showLoading(null);
        // The scene is set before the request, so the callbacks run under the password-login
        // scene.
        setCurrentScene(LoginScene.SCENE_PWD_LOGIN);
        // The argument is kept in login data as the password, and the request below reads it back
        // from there.
        loginData.setPassword(deputyPhone);
        String socialChannel = null;
        // The listener is looked up twice. An absent listener and an empty channel both fall back
        // to the default channel.
        if (LoginListenerRegistry.getChannelListener() != null) {
            socialChannel = LoginListenerRegistry.getChannelListener().getChannel();
        }
        final SignInByPasswordParam param = new SignInByPasswordParam(appContext, getSessionId())
                .setEmail(loginData.getEmail())
                .setChannel(TextUtils.isEmpty(socialChannel) ? LoginConstants.DEFAULT_CHANNEL : socialChannel);
        // With encryption on, the request gets type 1 and the encrypted password; otherwise it
        // gets the raw password and no type.
        if (LoginApiSwitch.isPasswordEncryptEnabled()) {
            param.setPasswordType(1).setPassword(LoginUtils.encryptPassword(appContext, loginData.getPassword()));
        } else {
            param.setPassword(loginData.getPassword());
        }
        LoginRpcModel.get(appContext).signInByPassword(param, new LoginNetCallback<SignInByPasswordResponse>(component, false) {
            @Override
            protected boolean onResponseReady(SignInByPasswordResponse response, int httpStatus, String errorMsg) {
                switch (response.errno) {
                    case 0:
                        handleLoginSuccess(response);
                        return true;
                    case 41002:
                        component.hideLoading();
                        // The last state is cleared and the captcha cell is copied from the
                        // current cell before the captcha page opens.
                        loginData.setLastState((LoginState) null);
                        loginData.setCaptchaCell(loginData.getCell());
                        setMessenger(FragmentMessenger.create());
                        goToState(LoginState.STATE_CAPTCHA);
                        return true;
                    case 41020:
                        component.hideLoading();
                        // The title is cleared first, and the server error text becomes the dialog
                        // message.
                        component.setTitle("");
                        component.showChoiceDialog(component.getHostActivity(), null, response.error,
                                new LoginDialog.DialogButton(appContext.getString(R.string.login_unify_switch_code_login), new AlertDialogFragment.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialogFragment dialog, View button) {
                                        dialog.dismiss();
                                        // Both the current and target scenes switch to code login
                                        // before entering the code state.
                                        setCurrentScene(LoginScene.SCENE_CODE_LOGIN);
                                        setTargetScene(LoginScene.SCENE_CODE_LOGIN);
                                        goToState(LoginState.STATE_CODE);
                                    }
                                }),
                                new LoginDialog.DialogButton(appContext.getString(R.string.login_unify_switch_forget_pwd), new AlertDialogFragment.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialogFragment dialog, View button) {
                                        dialog.dismiss();
                                        // Uses the same routing as calling onForgetPassword
                                        // directly.
                                        onForgetPassword();
                                    }
                                }),
                                new LoginDialog.DialogButton(appContext.getString(R.string.login_unify_switch_cancel), new AlertDialogFragment.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialogFragment dialog, View button) {
                                        dialog.dismiss();
                                    }
                                }));
                        return true;
                    default:
                        component.hideLoading();
                        component.setTitle("");
                        // Failure reporting uses the server errno, but when that is -1 it reports
                        // the HTTP status instead. For example, errno -1 with status 500 reports
                        // 500.
                        EventTracker.trackFailure(2,
                                response.error,
                                response.errno != -1 ? response.errno : httpStatus,
                                errorMsg,
                                "signInByPassword",
                                null);
                        // This tracking has no restricted-mode check.
                        new EventTracker("tone_p_x_login_fail_sw")
                                .add("errno", response.errno)
                                .send();
                        return false;
                }
            }

            @Override
            protected void onRequestFailed(com.didichuxing.foundation.rpc.RpcRequest call) {
                // Transport failures are reported with code 0, errno -1 and an empty message.
                EventTracker.trackFailure(0, null, -1, "", "signInByPassword", null);
            }
        });
    }

    @Override
    public void onForgetPassword() {
        // Both scenes are set before the state change; the forgot flow starts from the email
        // register code state.
        setCurrentScene(LoginScene.SCENE_FORGETPWD);
        setTargetScene(LoginScene.SCENE_FORGETPWD);
        goToState(LoginState.STATE_EMAIL_REGISTER_CODE);
    }

    @Override
    protected void onLoginSuccess(BaseLoginSuccessResponse response) {
    		// Base handling runs first, then the response is saved through the app context holder.
    		super.onLoginSuccess(response);
    		AppContextHolder.getInstance().saveLoginInfo(response);
     }
}
