/*
 * Collects a first name, a last name and an ID number for identity checks. bindListeners sends
 * clicks on the next button to the presenter's next. It also gives each input a watcher that
 * enables the button once every visible field has text. bindData applies the messenger's hint.
 * When the country id is 156, it hides the last-name field and its hint and changes the name hint.
 * A forgotten-password scene gets IdCheckPresenter, and every other scene gets
 * SignInByCodePresenter2.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.presenter.IdCheckPresenter;
import com.didi.unifylogin.presenter.SignInByCodePresenter2;
import com.didi.unifylogin.presenter.contract.CertPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginNextButton;
import com.didi.unifylogin.utils.net.BaseTextWatcher;
import com.didi.unifylogin.view.contract.CertificationView;
import com.didiglobal.driver.au.R;

/**
 * 身份认证页面
 */
public class CertificationFragment extends AbsLoginBaseFragment implements CertificationView {

    TextView tvNameHint;

    EditText etName;

    TextView tvLastNameHint;

    EditText etLastName;

    EditText etIdNum;

    TextView tvCertNumHint;

    LoginNextButton btnNext;

    @Override
    protected BasePresenter createPresenter() {
        return createCertPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_certification, container, false);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        etName = view.findViewById(R.id.et_name);
        etLastName = view.findViewById(R.id.et_last_name);
        etIdNum = view.findViewById(R.id.et_id_num);
        btnNext = view.findViewById(R.id.btn_next);
        tvLastNameHint = view.findViewById(R.id.tv_last_name_hint);
        tvNameHint = view.findViewById(R.id.tv_name_hint);
        tvCertNumHint = view.findViewById(R.id.tv_certification_num_hint);
        return view;
    }

    @Override
    public void bindListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("tone_p_x_login_confm_ck").send();
                ((CertPresenter) presenter).next();
            }
        });
        // Each field gets its own watcher instance, and each watcher rechecks all three fields.
        // Typing in any one field therefore updates the button's state.
        etLastName.addTextChangedListener(new ButtonStateWatcher());
        etName.addTextChangedListener(new ButtonStateWatcher());
        etIdNum.addTextChangedListener(new ButtonStateWatcher());
    }

    @Override
    protected void bindData() {
        super.bindData();
        // An empty hint from the messenger leaves the layout's hint text in place.
        if (!TextUtils.isEmpty(messenger.getCertificationHint())) {
            tvCertNumHint.setText(messenger.getCertificationHint());
        }
        // The null check comes first so the country id is never read from a null country. When the
        // id is 156, the hidden last-name field counts as ready in ButtonStateWatcher, so only the
        // name and ID number are required.
        if (CountryManager.getInstance().getCurrentCountry() != null
                && CountryManager.getInstance().getCurrentCountry().country_id == 156) {
            etLastName.setVisibility(View.GONE);
            tvLastNameHint.setVisibility(View.GONE);
            tvNameHint.setText(getText(R.string.login_unify_certification_name_hint));
        }
    }

    /**
     * This empty body replaces whatever the base class does when the scroll view is ready.
     */
    @Override
    protected void onScrollReady(ScrollView scrollView) {
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CERTIFICATION;
    }

    protected CertPresenter createCertPresenter() {
        // createPresenter reaches this method, so the messenger's scene has to be set before the
        // presenter is created. For example, SCENE_FORGETPWD gives IdCheckPresenter.
        switch (messenger.getScene()) {
            case SCENE_FORGETPWD:
                return new IdCheckPresenter(this, context);
            default:
                return new SignInByCodePresenter2(this, context);
        }
    }

    class ButtonStateWatcher extends BaseTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // A field that is not visible counts as filled, and a visible field needs at least one
            // character. For example, with the last name hidden, a name of "Li" and an empty ID,
            // the button stays disabled until the ID has text. The text is not trimmed here, so a
            // single space counts as filled.
            boolean nameReadyIfExist = etName.getVisibility() != View.VISIBLE
                    || !TextUtils.isEmpty(etName.getText());
            boolean lastNameReadyIfExist = etLastName.getVisibility() != View.VISIBLE
                    || !TextUtils.isEmpty(etLastName.getText());
            boolean certNumReadyIfExist = etIdNum.getVisibility() != View.VISIBLE
                    || !TextUtils.isEmpty(etIdNum.getText());
            btnNext.setEnabled(nameReadyIfExist && lastNameReadyIfExist && certNumReadyIfExist);
        }
    }

    @Override
    public String getName() {
        // Each getter returns null before createView binds its field. Otherwise it returns the
        // trimmed text.
        return etName != null
                ? etName.getText().toString().trim() : null;
    }

    @Override
    public String getLastName() {
        return etLastName != null
                ? etLastName.getText().toString().trim() : null;
    }

    @Override
    public String getIdNum() {
        return etIdNum != null
                ? etIdNum.getText().toString().trim() : null;
    }
}
