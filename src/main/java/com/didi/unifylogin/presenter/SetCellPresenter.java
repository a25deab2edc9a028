/*
 * Presenter that binds a cell number to the account using a verification code. submitCode calls
 * setCell with auth false and decrypt true. setCell gathers the code, ticket, cell, code type,
 * stored token and an optional calling code into one request, then branches on the server errno.
 * Success saves the cell and any pending country rule globally and finishes the flow. Other known
 * errnos reroute to the code state, open real-name authentication, or show a confirm dialog whose
 * confirm button retries with decrypt false.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RealNameAuthHelper;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class SetCellPresenter extends BaseCodePresenter {

    public SetCellPresenter(CodeInputView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitCode() {
        setCell(false, true);
    }

    @Override
    public void setCell(final boolean auth, boolean decrypt) {
        view.showLoading(null);
        info.setCode(view.getCode());// 获取当前界面输入的验证码
        SetCellParam setCellParam = new SetCellParam(appContext, getPhoneNumberScene())
                .setDecrypt(decrypt)
                .setTicket(info.getTicket())
                .setCell(info.getCell())
                .setCode(info.getCode())
                .setCodeType(info.getCodeType())
                .setToken(AppContextHolder.getInstance().getToken());
        // The calling code is sent only when a country rule has been chosen; otherwise the field
        // is left unset.
        if (info.getCountryRule() != null) {
            setCellParam.setCallingCode(info.getCountryRule().calling_code);
        }
        LoginRpcModel.getInstance(appContext).setCell(setCellParam, new LoginNetCallback<SetCellResponse>(view) {

            @Override
            protected boolean handleResponse(SetCellResponse response, int errno, String error) {
                view.hideLoading();
                if (auth) {
                    new EventTracker("tone_p_x_real_name_auth_result_sw")
                            .add("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0:
                        // The pending country rule is applied to CountryManager and then cleared
                        // from info, so a later call does not apply it again.
                        AppContextHolder.getInstance().setCell(info.getCell());
                        if (info.getCountryRule() != null) {
                            CountryManager.getInstance().setCountry(info.getCountryRule());
                            info.setCountryRule((CountryListResponse.CountryRule) null);
                        }
                        view.onFlowFinish(Activity.RESULT_OK);
                        return true;
                    case 41000:
                        setMessenger(FragmentMessenger.current());
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 41003:
                        // With auth false, 41003 opens real-name authentication with the ticket
                        // and sends its exposure event; with auth true it only returns true.
                        if (!auth) {
                            RealNameAuthHelper.open(view.getBaseActivity(), info.getTicket());
                            new EventTracker("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    case 41017:
                        // For 41017, the dialog message is the response's text field, falling back
                        // to its error field when text is empty.
                        showChangeDialog(!TextUtils.isEmpty(response.text) ? response.text : response.error);
                        return true;
                    default:
                        // Any errno not matched above clears the typed code and returns false to
                        // the callback base.
                        view.clearCode();
                        return false;
                }
            }

            @Override
            protected void handleFailure(RpcRequest e) {
            }
        });
    }

    // 展示提示弹框
    private void showChangeDialog(String tip) {
        view.showInfoDialog(null, tip,
                appContext.getString(R.string.login_unify_dialog_change_btn),
                appContext.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming retries the whole request with auth false and decrypt false,
                        // and it reads the code from the view again.
                        setCell(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.clearCode();
                    }
                });
    }

    @Override
    public List<ChoiceItem> getChoices() {
        // The choice list is built once and cached in map. The voice option with id 1 is added
        // only if voice was supported at that first call, so a later change in voice support is
        // not reflected.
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
