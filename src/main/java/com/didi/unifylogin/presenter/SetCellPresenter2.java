/*
 * Starts a change of the account's cell number. proceed rejects an empty current number, or one
 * equal to the formatted entry, and records that entry. It then sends a SetCellParam with the
 * session ticket and, when a country rule is set, that country's calling code. The server errno
 * picks the next login state, and 41023 and 41018 also show the server prompt. setCountryRule must
 * run before proceed for the calling code to be sent.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginFlowPresenter;
import com.didi.unifylogin.presenter.contract.ProgressView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.SetCellView;
import com.didichuxing.foundation.rpc.Rpc;
import com.didiglobal.driver.au.R;

public class SetCellPresenter2 extends LoginFlowPresenter<SetCellView> implements ProgressView {

    /**
     * Country chosen for the new number; while it is null, proceed sends no calling code.
     */
    private CountryListResponse.CountryRule countryRule;

    public SetCellPresenter2(SetCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void proceed() {
        // An empty stored cell is rejected with the same toast as an unchanged number, and the
        // comparison uses the entry after formatByCurrentCountry, the same form handed to
        // cellView() below.
        if (TextUtils.isEmpty(accountInfo.getCell())
                || accountInfo.getCell().equals(PhoneUtils.formatByCurrentCountry(view.getPhone()))) {
            view.showToast(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        view.showLoading(null);
        cellView().setNewPhone(PhoneUtils.formatByCurrentCountry(view.getPhone()));
        SetCellParam param = new SetCellParam(context, sceneNum())
                .setNeedCheck(true)
                .setCell(accountInfo.getCell())
                .setNewCell(accountInfo.getNewCell())
                .setTicket(AppContextHolder.getInstance().getTicket());

        // The view also receives the rule here, so it shows the country actually used in this
        // request.
        if (countryRule != null) {
            param.setCallingCode(countryRule.calling_code);
            cellView().showCountryRule(countryRule);
        }
        LoginRpcModel.get(context).request(param, new LoginNetCallback<SetCellResponse>(view) {
            @Override
            protected boolean onResponseReady(SetCellResponse response, int rawStatusCode, String rawContent) {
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
                        // Unlike ChangeCellPresenter, 41019 here also goes to the fragment
                        // messenger before the new-code state.
                        goTo(FragmentMessenger.getMessenger());
                        goTo(LoginState.STATE_NEW_CODE);
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            protected void onRequestFailed(Rpc rpc) {
            }
        });

    }

    /**
     * Only stores the rule; it takes effect on the next proceed call.
     */
    public void setCountryRule(CountryListResponse.CountryRule countryRule) {
        this.countryRule = countryRule;
    }
}
