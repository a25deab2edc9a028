/*
 * Changes the bound phone number by submitting the entered verification code together with the
 * account, the old and new cell numbers and the ID card number, all taken from the shared info
 * object. The request runs through LoginRpcModel under the change-phone-with-code scene. A zero
 * errno finishes the flow with RESULT_OK, and any other errno clears the code input.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.ChangeCellByIdCardParam;
import com.didi.unifylogin.base.net.pojo.response.ChangeCellResponse;
import com.didi.unifylogin.utils.TrackUtils;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.didichuxing.foundation.rpc.RpcRequest;

public class ChangeCellByIdCardPresenter extends BaseCodePresenter {

    public ChangeCellByIdCardPresenter(CodeInputView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitCode() {
        view.showLoading(null);
        ChangeCellByIdCardParam param = new ChangeCellByIdCardParam(view.getBaseActivity(),
                LoginScene.SCENE_CHANGE_PHONE_WITH_CODE.getSceneNum());

        param.setAccount(info.getAccount());
        param.setNewCell(info.getNewCell());
        param.setCell(info.getCell());
        param.setCode(view.getCode());
        param.setIdCardNo(info.getIdCardNo());
        LoginRpcModel.getInstance(appContext).changeCellByIdCard(param, new LoginNetCallback<ChangeCellResponse>(view) {

            @Override
            protected boolean handleResponse(ChangeCellResponse response, int errno, String error) {
                view.hideLoading();
                // Only the response object's own errno is checked here, not the errno argument. A
                // non-zero value clears the typed code so the user can retype it, and the method
                // reports false to the callback base.
                if (response.errno != 0) {
                    view.clearCode();
                    TrackUtils.track(1);
                    return false;
                }
                view.onFlowFinish(Activity.RESULT_OK);

                TrackUtils.track(0);
                return true;
            }

            @Override
            protected void handleFailure(RpcRequest e) {
            }
        });
    }
}
