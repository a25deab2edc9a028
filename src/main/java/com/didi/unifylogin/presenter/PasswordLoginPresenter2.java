/*
 * Runs the password sign-in screen and routes the user to other login scenes. onStart picks one
 * alternate mode to offer and records it in loginMode, and onModeSwitch later reads that value.
 * showPhoneError stores the given text as the model password, then builds and sends a sign-in
 * request whose callback branches on errno. When errno is 41002 it moves to the captcha state and
 * sets captchaPending, and onResume uses that flag to resend the stored password once. Each scene
 * change calls setScene, then startScene, then setState.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.api.LoginConstants;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByPasswordResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.base.view.DialogHelper.DialogButton;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.presenter.contract.PasswordLoginView;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUtils;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.CaptchaFragment;
import com.didi.unifylogin.view.contract.PasswordLoginFragment;
import com.didichuxing.foundation.rpc.RpcException;
import com.didiglobal.driver.au.R;

/**
 * 密码登录交互
 */
public class PasswordLoginPresenter2 extends PromptPresenter<PasswordLoginFragment> implements PasswordLoginView {

    private static LoginState defaultState = LoginState.STATE_PASSWORD;
    /**
     * Set to true only in the 41002 branch; onResume reads it and then clears it, so each captcha
     * request allows at most one retry.
     */
    private boolean captchaPending = false;

    // 0: no mode switch, 1: may switch to code, 2: may switch to face
    private int loginMode = 0;

    public PasswordLoginPresenter2(PasswordLoginFragment fragment, Context context) {
        super(fragment, context);
    }

    /**
     * Also used by the second button of the 41020 dialog. It moves to the forget-password scene in
     * the code-input state.
     */
    @Override
    public void onForgetPassword() {
        setScene(LoginScene.SCENE_FORGETPWD);
        startScene(LoginScene.SCENE_FORGETPWD);
        setState(LoginState.STATE_CODE);
    }

    /**
     * The flag is cleared whether or not the retry runs, so a later resume without a new 41002
     * response does not resend.
     */
    @Override
    public void onResume() {
        // retry the sign-in once the captcha has been passed
        if (captchaPending && CaptchaFragment.isShowing && !StringUtils.isEmpty(model.getPassword())) {
            showPhoneError(model.getPassword());
        }
        captchaPending = false;
    }

    /**
     * A face entry with non-empty text takes priority over code login. If neither is available,
     * setSwitchText receives null and loginMode stays at its current value.
     */
    @Override
    public void onStart() {
        super.onStart();

        // try to find a valid mode switch
        String modeName;
        if (model.getFaceLoginEntry() != null && !StringUtils.isEmpty(model.getFaceLoginEntry().text)) {
            modeName = model.getFaceLoginEntry().text;
            loginMode = 2;
        } else if (LoginApiSwitch.isCodeLoginEnabled()) {
            modeName = context.getString(R.string.login_unify_login_by_code);
            loginMode = 1;
        } else {
            modeName = null;
        }
        view.setSwitchText(modeName);
    }

    /**
     * Signs in using the argument as the password and the model's cell. The result is handled in
     * onResponseReady, or in onRequestFailed when the request fails.
     */
    @Override
    public void showPhoneError(String captchaText) {
        // Clears any earlier tip before the new attempt.
        view.setTipText(null);

        setScene(LoginScene.SCENE_PWD_LOGIN);
        // Stored on the model so that onResume can resend the same value after the captcha step.
        model.setPassword(captchaText);

        // Falls back to LoginConstants.DEFAULT_UUID when no listener is registered or when it
        // returns an empty uuid.
        String uuid = null;
        if (LoginListenerRegistry.getUuidListener() != null) {
            uuid = LoginListenerRegistry.getUuidListener().getUuid();
        }

        SignInByPasswordParam signInByPasswordParam = new SignInByPasswordParam(context, this.getSceneInfo()).setCell(model.getCell())
                .setUuid(TextUtils.isEmpty(uuid) ? LoginConstants.DEFAULT_UUID : uuid);
        // With encryption on, the request carries encrypt flag 1 and the output of
        // LoginUtils.encryptPhone applied to the password. Otherwise the plain password is sent.
        if (LoginApiSwitch.isPasswordEncryptEnabled()) {
            signInByPasswordParam.setEncryptFlag(1).setPassword(LoginUtils.encryptPhone(context, model.getPassword()));
        } else {
            signInByPasswordParam.setPassword(model.getPassword());
        }

        LoginRpcModel.getInstance(context).sendRequest(
                signInByPasswordParam,
                new LoginNetCallback<SignInByPasswordResponse>(view, false) {
                            @Override
                            protected boolean onResponseReady(SignInByPasswordResponse signInByPasswordResponse, int i, String s) {
                                switch (signInByPasswordResponse.errno) {
                                    // The login type is recorded before handleResponse runs, so it
                                    // is already set on the model when that method reads it.
                                    case 0: // success
                                        model.setLoginType("password");
                                        PasswordLoginPresenter2.this.handleResponse(signInByPasswordResponse);
                                        break;
                                    // Hides loading, clears the model state, copies the cell into
                                    // the captcha cell and pushes the model into FragmentMessenger
                                    // before switching to the captcha state.
                                    case 41002: // captcha required
                                        view.hideLoading();
                                        model.setState(null);
                                        model.setCaptchaCell(model.getCell());
                                        updateMessenger(FragmentMessenger.getInstance());
                                        setState(LoginState.STATE_CAPTCHA);
                                        captchaPending = true;
                                        break;
                                    // Shows the server's error text in a dialog with three
                                    // buttons: switch to code login, forget password, or just
                                    // dismiss.
                                    case 41020: // offer switching to code login or password reset
                                        view.hideLoading();
                                        view.showError("");
                                        view.showErrorDialog(view.getFragmentActivity(), null,
                                                signInByPasswordResponse.error,
                                                new DialogButton(context.getString(R.string.login_unify_switch_code_login), new AlertDialogFragment.d() {
                                                    @Override
                                                    public void onClick(AlertDialogFragment dialog, View which) {
                                                        dialog.dismiss();
                                                        // switch scene
                                                        setScene(LoginScene.SCENE_CODE_LOGIN);
                                                        startScene(LoginScene.SCENE_CODE_LOGIN);
                                                        setState(LoginState.STATE_CODE);
                                                    }
                                                }),
                                                new DialogButton(context.getString(R.string.login_unify_switch_forget_pwd), new AlertDialogFragment.d() {
                                                    @Override
                                                    public void onClick(AlertDialogFragment dialog, View which) {
                                                        dialog.dismiss();
                                                        onForgetPassword();
                                                    }
                                                }),
                                                new DialogButton(context.getString(R.string.login_unify_switch_cancel), new AlertDialogFragment.d() {
                                                    @Override
                                                    public void onClick(AlertDialogFragment dialog, View which) {
                                                        dialog.dismiss();
                                                    }
                                                }));
                                        break;
                                    // The tracked code is errno unless errno is -1, in which case
                                    // i is used; for example, errno -1 with i 500 reports 500.
                                    default:
                                        view.hideLoading();
                                        view.showError("");
                                        EventTracker.trackResult(2,
                                                signInByPasswordResponse.error,
                                                signInByPasswordResponse.errno != -1 ? signInByPasswordResponse.errno : i,
                                                s,
                                                "signInByPassword",
                                                null);

                                        // Sends a separate failure event carrying the raw errno,
                                        // even when that errno is -1.
                                        new EventTracker("tone_p_x_login_fail_sw")
                                                .put("errno", signInByPasswordResponse.errno)
                                                .send();
                                        return false;
                                }
                                return true;
                            }

                            // Records a result of 0 with errno -1 and an empty message for
                            // transport failures.
                            @Override
                            protected void onRequestFailed(RpcException e) {
                                EventTracker.trackResult(0,
                                        null,
                                        -1,
                                        "",
                                        "signInByPassword",
                                        null);
                            }
                        });
    }

    /**
     * Acts on the loginMode recorded in onStart. Value 1 opens code login, 2 opens face login in
     * the pre-face state, and 0 does nothing.
     */
    @Override
    public void onModeSwitch() {
        switch (loginMode) {
            case 1:
                new EventTracker("tone_p_x_login_pw_sms_ck").send();
                setScene(LoginScene.SCENE_CODE_LOGIN);
                startScene(LoginScene.SCENE_CODE_LOGIN);
                setState(LoginState.STATE_CODE);
                break;

            case 2:
                EventTracker.track("tone_p_x_login_face_ck");
                setScene(LoginScene.SCENE_FACE_LOGIN);
                startScene(LoginScene.SCENE_FACE_LOGIN);
                setState(LoginState.STATE_PRE_FACE);
                break;

            default:
                // skip
                break;
        }
    }

}
