/*
 * Submits a phone-number change from the SetCellView. It shows loading, then sends the old number,
 * the previously saved new number and the freshly formatted entry in one request. It then routes
 * by the server errno: three values each lead to a named login state, and 41023 and 41018 first
 * show the server prompt and go to the fragment messenger. Any other errno is left to the
 * callback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.ChangeCellByIdCardParam;
import com.didi.unifylogin.base.net.pojo.response.ChangeCellResponse;
import com.didi.unifylogin.base.presenter.LoginFlowPresenter;
import com.didi.unifylogin.presenter.contract.ProgressView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.SetCellView;
import com.didichuxing.foundation.rpc.Rpc;

public class ChangeCellPresenter extends LoginFlowPresenter<SetCellView> implements ProgressView {

    public ChangeCellPresenter(SetCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void proceed() {
        view.showLoading(null);
        // The scene is fixed to SCENE_CHANGE_PHONE_WITH_CODE rather than taken from sceneNum().
        ChangeCellByIdCardParam param = new ChangeCellByIdCardParam(context, LoginScene.SCENE_CHANGE_PHONE_WITH_CODE.getSceneNum());
        param.setOldPhone(cellView().getOldPhone());
        // setSavedPhone gets the new number as it stood before this call, because the lines below
        // overwrite it with the current entry.
        param.setSavedPhone(cellView().getNewPhone());
        String phone = PhoneUtils.formatByCurrentCountry(view.getPhone());
        param.setNewPhone(phone);
        cellView().setNewPhone(phone);
        LoginRpcModel.get(context).request(param, new LoginNetCallback<ChangeCellResponse>(view) {
            @Override
            protected boolean onResponseReady(ChangeCellResponse response, int rawStatusCode, String rawContent) {
                // Loading is hidden before the switch, so it ends for every errno, handled or not.
                view.hideLoading();
                switch (response.errno) {
                    case 41023:
                        accountInfo.showPrompt(response.prompt);
                        goTo(FragmentMessenger.getMessenger());
                        goTo(LoginState.STATE_SETCELL_ERROR);
                        break;
                    case 41018:
                        accountInfo.showPrompt(response.prompt);
                        goTo(FragmentMessenger.getMessenger());
                        goTo(LoginState.STATE_CONFIRM_SNATCH);
                        break;
                    case 41019:
                        goTo(LoginState.STATE_NEW_CODE);
                        break;
                    default:
                        // Any errno not listed yields false; the true below marks only the three
                        // handled codes.
                        return false;
                }
                return true;
            }

            @Override
            protected void onRequestFailed(Rpc rpc) {

            }
        });
    }


}
