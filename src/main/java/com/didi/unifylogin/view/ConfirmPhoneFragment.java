/*
 * Asks the user to re-enter their current phone number when changing it. createView reuses the
 * shared phone layout and hides its other-way link. bindData sets the title, subtitle and back
 * button and fills in the messenger's cell number. PhoneInputWatcher drives the next button.
 * Clicks are logged and passed to the presenter's next, which reads the number back through
 * getPhone.
 */
package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ConfirmPhonePresenterImpl;
import com.didi.unifylogin.presenter.contract.ConfirmPhonePresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLogger;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneInputWatcher;
import com.didi.unifylogin.utils.phone.PhoneNumberUtils;
import com.didi.unifylogin.view.contract.ConfirmPhoneView;
import com.didiglobal.driver.au.R;

/**
 * 修改手机号页面确认原手机强校验界面
 */
public class ConfirmPhoneFragment extends AbsLoginBaseFragment implements ConfirmPhoneView {

    protected TextView tvOtherWay;

    protected Button btnNext;

    protected EditText etPhone;

    @Override
    protected BasePresenter createPresenter() {
        return createConfirmPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        etPhone = view.findViewById(R.id.et_phone);
        btnNext = view.findViewById(R.id.btn_next);
        tvOtherWay = view.findViewById(R.id.tv_other_way);
        // The layout's other-way link is hidden on this page.
        tvOtherWay.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitle(context.getString(R.string.login_unify_confirm_old_cell_title));
        setSubTitle(context.getString(R.string.login_unify_confirm_old_cell_sub_title));
        showBackButton(true);

        // The number is filled in only when the messenger holds one. Otherwise the field starts
        // empty.
        if (!TextUtils.isEmpty(messenger.getCell())) {
            etPhone.setText(messenger.getCell());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text to itself runs the attached text watchers again, so the next button
        // matches the current number on each resume. The cursor then moves to the end of the text.
        etPhone.setText(etPhone.getText());
        etPhone.setSelection(etPhone.getText().length());
    }

    @Override
    public void bindListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLogger.log(logTag + " nextBtn click");
                new EventTracker("tone_p_x_login_confm_ck").send();
                ((ConfirmPhonePresenter) presenter).next();
            }
        });
        etPhone.addTextChangedListener(new PhoneInputWatcher(btnNext));
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public String getPhone() {
        // The raw text is normalized without trimming. The method returns null if the field has
        // not been bound yet.
        return etPhone != null
                ? PhoneNumberUtils.normalize(etPhone.getText().toString()) : null;
    }

    protected ConfirmPhonePresenter createConfirmPresenter() {
        return new ConfirmPhonePresenterImpl(this, context);
    }
}
