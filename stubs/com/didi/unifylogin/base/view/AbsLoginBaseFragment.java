/*
 * Plain stand-in for the sign-in SDK's page base (com.didi.unifylogin.base.view), the maker's
 * sign-in library, not rebuilt: a fragment that builds its view (createView), then lets the page
 * set up its views, data and listeners, and keeps the page's presenter, context and messenger.
 * No sign-in runs here.
 */
package com.didi.unifylogin.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.utils.LoginState;

public abstract class AbsLoginBaseFragment extends Fragment {
    protected Context context;
    protected FragmentMessenger messenger = new FragmentMessenger();
    protected BasePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter == null) {
            presenter = providePresenter();
        }
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindData();
        initListener();
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract LoginState getLoginState();

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    protected void initViews() {
    }

    protected void bindData() {
    }

    public void initListener() {
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public FragmentMessenger getMessenger() {
        return messenger;
    }
}
