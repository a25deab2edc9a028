/*
 * Reuses the info action page for the email action state and hides both of its action entries once
 * the parent has set up its views.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.utils.LoginState;

public class EmailActionFragment extends InfoActionFragment {

    @Override
    protected void initViews() {
        super.initViews();
        setFirstActionVisible(false);
        setSecondActionVisible(false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
