/*
 * Presenter that checks a phone verification code. submitCode copies the entered code into info
 * and sends it with the cell number from info under info's scene number. On success it stores the
 * returned access token in info and finishes the flow with RESULT_OK. The voice choice list, phone
 * number and verify type all read from or write to the same info object.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VerifyCodePresenter extends BaseCodePresenter {

    public VerifyCodePresenter(CodeInputView view,
                               Context context) {
        super(view, context);
    }

    @Override
    public void initData() {
        super.initData();
        // The default title set by super.initData stays in place unless the switch returns
        // non-empty text.
        String content = LoginApiSwitch.of(info).getVerifyCodeTitle(appContext);
        if (!TextUtils.isEmpty(content)) {
            view.setTitle(content);
        }
    }

    @Override
    public void submitCode() {
        sendVerifyCode();
    }

    private void sendVerifyCode() {
        // The code is stored in info first, then both the cell and the code are read into finals
        // once, before the request is built.
        info.setCode(view.getCode());
        final String phoneNumber = info.getCell();
        final String code = info.getCode();
        view.showLoading(null);
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam(appContext, info.getSceneNum())
                .setCell(phoneNumber)
                .setCode(code);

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
                // Loading is already hidden at this point. A non-zero errno shows the server error
                // text, or the generic network error when that text is empty, and clears the input
                // for another try.
                if (verifyCodeResponse.errno != 0) {
                    String content = TextUtils.isEmpty(verifyCodeResponse.error) ? appContext.getString(R.string.login_unify_net_error)
                            : verifyCodeResponse.error;
                    view.showError(content);
                    view.clearCode();
                    return;
                }
                // The access token is written to info before onFlowFinish runs, so it is already
                // in place when the flow finishes.
                info.setToken(verifyCodeResponse.access_token);
                view.onFlowFinish(Activity.RESULT_OK);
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
    public List<ChoiceItem> getChoices() {
        // map is built only on the first call and then reused. The voice item with id 1 is
        // included only if voice was supported at that time.
        if (map == null) {
            map = new ArrayList<>();
            if (info.isVoiceSupport()) {
                ChoiceItem voiceItem = new ChoiceItem(1, appContext.getString(R.string.login_unify_choice_voice));
                map.add(voiceItem);
            }
        }
        return map;
    }

    @Override
    public String getPhoneNumber() {
        return info.getCell();
    }

    @Override
    public int getVerifyType() {
        return info.getCodeType();
    }

    @Override
    public void setVerifyType(int verifyType) {
        info.setCodeType(verifyType);
    }
}
