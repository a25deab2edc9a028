/*
 * Collects a CPF number during the phone-change flow. createView inflates the input and attaches a
 * watcher that links the field to the next button and the hint. It also sends button clicks to the
 * presenter's proceed. getCpf gives the presenter the trimmed, normalized input. The time the view
 * was built is stored so onPause can report how long the page was shown.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.CpfInputPresenterImpl;
import com.didi.unifylogin.presenter.PresenterContract;
import com.didi.unifylogin.presenter.ViewContract;
import com.didi.unifylogin.utils.InputTextWatcher;
import com.didi.unifylogin.utils.InputUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackUtils;
import com.didiglobal.driver.au.R;

/**
 * 司机输入cpf页面
 */
public class CPFInputFragment extends AbsLoginBaseFragment implements ViewContract {

    protected Button btnNext;

    protected TextView tvSmallHint;

    protected EditText etCpf;

    /**
     * Set in createView. onPause subtracts it from the current time, so a view built at 1000 ms
     * and paused at 4500 ms reports 3500 ms.
     */
    private long enterTimeMillis;

    @Override
    protected BasePresenter createPresenter() {
        return createCpfPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container) {

        // This is captured when the view is built rather than in onCreate, so the timer restarts
        // each time the view is rebuilt.
        enterTimeMillis = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.login_unify_fragment_input_cpf, container, false);
        etCpf = view.findViewById(R.id.et_cpf);
        tvSmallHint = view.findViewById(R.id.tv_small_hint);
        btnNext = view.findViewById(R.id.btn_next);
        etCpf.addTextChangedListener(new InputTextWatcher(etCpf, btnNext, tvSmallHint));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PresenterContract)presenter).proceed();
            }
        });

        TrackUtils.trackCpfInputShow();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs on every pause. A page paused twice reports two durations, both measured from
        // the same start time.
        TrackUtils.trackCpfInputDuration(System.currentTimeMillis() - enterTimeMillis);
    }

    @Override
    public String getCpf() {
        // Returns null if the field has not been bound yet. Otherwise the text is trimmed first
        // and then passed to InputUtils.normalizeCpf.
        return etCpf != null
                ? InputUtils.normalizeCpf(etCpf.getText().toString().trim()) : null;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_LOGIN_CHANGE_PHONE_INPUT_CPF;
    }

    /**
     * createPresenter delegates here, so a subclass can return a different PresenterContract.
     */
    protected PresenterContract createCpfPresenter() {
        return new CpfInputPresenterImpl(this, context);
    }

    /**
     * Left empty because the click listener and the text watcher are already attached in
     * createView.
     */
    @Override
    public void bindListeners() {
    }
}
