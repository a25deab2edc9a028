/*
 * Plain stand-in for the sign-in SDK's phone input page (com.didi.unifylogin.view), the maker's
 * sign-in library, not rebuilt: the page builds its content view (inflateContentView), then finds
 * its title bar, phone field, agreement row and third-party grid (initViews(View)), then lets the
 * page set up its title bar (initTitleBar); its presenter is made by the page (createPresenter).
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.contract.LoginTitleView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;
import com.didi.unifylogin.view.contract.InputPhoneView;
import com.didiglobal.driver.au.R;

public abstract class InputPhoneFragment extends AbsLoginBaseFragment implements InputPhoneView {
    protected AbsLoginTitleBar titleBarView;
    protected EditText inputEditText;
    protected View lawContainer;
    protected CheckBox lawCheckBox;
    protected TextView lawText;
    protected View lawCheckBoxContainer;
    protected View thirdPartyGrid;

    @Override
    protected abstract LoginTitleView createPresenter();

    protected abstract View inflateContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflateContentView(inflater, container);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    protected void initViews() {
        initViews(requireView());
        initTitleBar();
    }

    protected void initViews(View view) {
        titleBarView = view.findViewById(R.id.login_title_bar);
        inputEditText = view.findViewById(R.id.et_phone);
        lawContainer = view.findViewById(R.id.ll_law);
        lawCheckBox = view.findViewById(R.id.cb_law);
        lawText = view.findViewById(R.id.tv_law);
        lawCheckBoxContainer = view.findViewById(R.id.ll_cb_law);
        thirdPartyGrid = view.findViewById(R.id.gv_third_party);
    }

    /** The title bar keeps its layout's state (the host that sets its texts is not rebuilt). */
    public void initTitleBar() {
    }

    protected void onThirdPartyLogin(ThirdPartyLoginBase thirdParty) {
    }

    protected int getVersion() {
        return 1;
    }
}
