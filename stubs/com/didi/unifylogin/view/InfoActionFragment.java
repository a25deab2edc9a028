/*
 * Plain stand-in for the sign-in SDK's information page with actions (com.didi.unifylogin.view),
 * the maker's sign-in library, not rebuilt: a page that shows the flow's information with up to
 * two actions, which a page may hide.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didiglobal.driver.au.R;

public abstract class InfoActionFragment extends AbsLoginBaseFragment {
    protected View firstAction;
    protected View secondAction;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_info_action, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        firstAction = view.findViewById(R.id.btn_first_action);
        secondAction = view.findViewById(R.id.btn_second_action);
        return view;
    }

    protected void setFirstActionVisible(boolean visible) {
        firstAction.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setSecondActionVisible(boolean visible) {
        secondAction.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
