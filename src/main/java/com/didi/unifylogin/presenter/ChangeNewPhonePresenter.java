/*
 * Presenter for the screen where a new phone number is entered. initData replaces the default
 * title and subtitle only when the switch supplies non-empty text. showProgress rejects a number
 * equal to the configured old phone; otherwise it stores the number as the new cell and moves to
 * the new-code state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.ProgressView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneNumberUtils;
import com.didi.unifylogin.view.ability.NewPhoneView;
import com.didiglobal.driver.au.R;

public class ChangeNewPhonePresenter extends PromptPresenter<NewPhoneView>
        implements ProgressView {

    public ChangeNewPhonePresenter(NewPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void initData() {
        super.initData();
        // 添加定制化的提示
        String tip = LoginApiSwitch.of(info).getChangePhoneTitle(appContext);
        if (!TextUtils.isEmpty(tip)) {
            view.setTitle(tip);
        }
        String subtitle = LoginApiSwitch.of(info).getChangePhoneSubTitle(appContext);
        if (!TextUtils.isEmpty(subtitle)) {
            view.setSubTitle(subtitle);
        }
    }

    @Override
    public void showProgress() {
        // Spaces are stripped first, so an entry typed as "1 2 3" compares equal to a stored old
        // number "123".
        String newPhoneNum = PhoneNumberUtils.removeSpaces(view.getPhone());
        String oldPhoneNum = LoginApiSwitch.of(info).getOldPhone(appContext);
        if (oldPhoneNum != null && oldPhoneNum.equals(newPhoneNum)) {
            ToastHelper.show(appContext, appContext.getString(R.string.login_unify_str_input_new_phone));
            return;
        }

        // The new cell is written to the presenter's current messenger before the presenter adopts
        // FragmentMessenger.current() and transforms to STATE_NEW_CODE.
        getMessenger().setNewCell(newPhoneNum);
        setMessenger(FragmentMessenger.current());
        transform(LoginState.STATE_NEW_CODE);
    }
}
