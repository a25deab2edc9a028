/*
 * Presenter for an email verification code. sendCode asks the server to send a code to the email
 * held in info, and submitCode verifies the entered code against the account and email. Both calls
 * show a loading indicator and hide it in every callback path. A null body or a network failure
 * maps to the generic network error string. A successful send records the returned code type,
 * prompt and voice support and starts the countdown. A successful verify caches the code as the
 * email code and moves to the set-password-by-email state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class SendCodePresenter extends BaseCodePresenter {

    public SendCodePresenter(CodeInputView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitCode() {
        view.showLoading(null);
        // 提交验证码
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam(appContext, info.getSceneNum())
                .setCode(view.getCode()) // 获取的是当前界面输入的验证码
                .setCell(info.getAccount())
                .setEmail(info.getEmail());
         LoginRpcModel.getInstance(appContext).verifyCode(verifyCodeParam, new LoginCallback<VerifyCodeResponse>() {

            @Override
            public void onSuccess(RpcResponse<VerifyCodeResponse> response) {
                super.onSuccess(response);
                VerifyCodeResponse verifyCodeResponse = response.getContent();
                view.hideLoading();
                if (verifyCodeResponse == null) {
                    view.showError(R.string.login_unify_net_error);
                    return;
                }
                // A non-zero errno shows the server's error text, or the generic network error
                // when that text is empty, and clears the input so the user can retype.
                if (verifyCodeResponse.errno != 0) {
                    String content = TextUtils.isEmpty(verifyCodeResponse.error) ? appContext.getString(R.string.login_unify_net_error)
                            : verifyCodeResponse.error;
                    view.showError(content);
                    view.clearCode();
                    return;
                }
                // The code is read from the view again here rather than taken from the request,
                // and it is cached in info before the state switch.
                info.setEmailCode(view.getCode()); // 把验证码放入缓存中
                // 跳转到设置密码页面
                transform(LoginState.STATE_SET_PWD_BY_EMAIL);
            }

            @Override
            public void onFailure(RpcRequest rpcError, IOException e) {
                super.onFailure(rpcError, e);
                view.hideLoading();
                view.showError(R.string.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sendCode(int verifyType) {
        view.showLoading(null);
        CodeMtParam codeMtParam = new CodeMtParam(appContext, info.getSceneNum())
                .setEmail(info.getEmail())
                .setCodeType(verifyType);

         // Unlike submitCode, this call obtains the RPC model with the view's activity rather than
         // appContext.
         LoginRpcModel.getInstance(view.getBaseActivity()).sendCode(codeMtParam, new LoginCallback<CodeMtResponse>() {

            @Override
            public void onSuccess(RpcResponse<CodeMtResponse> response) {
                super.onSuccess(response);
                CodeMtResponse codeMtResponse = response.getContent();
                view.hideLoading();
                if (codeMtResponse == null) {
                    view.showError(R.string.login_unify_net_error);
                    return;
                }
                if (codeMtResponse.errno != 0) {
                    String content = TextUtils.isEmpty(codeMtResponse.error) ? appContext.getString(R.string.login_unify_net_error)
                            : codeMtResponse.error;
                    view.showError(content);
                } else {
                    // The code_type returned by the server, not the verifyType that was requested,
                    // is what gets stored through setVerifyType.
                    setVerifyType(codeMtResponse.code_type);
                    info.setPrompt(codeMtResponse.prompt);
                    info.setVoiceSupport(codeMtResponse.voiceSupport);

                    view.startCountDown();
                    // A code type of 2 selects the email-sent toast and an extra tracking event;
                    // every other value shows the SMS-sent toast.
                    if (codeMtResponse.code_type != 2) {
                        view.showSuccessToast(R.string.login_unify_send_sms_code_success);
                    } else {
                        view.showSuccessToast(R.string.login_unify_send_email_code_success);
                        EventTracker.track("gp_receivesuccess_view_sw");
                    }
                }
            }

            @Override
            public void onFailure(RpcRequest rpcError, IOException e) {
                super.onFailure(rpcError, e);
                view.hideLoading();
                view.showError(R.string.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }
}
