/*
 * Shows the account-deletion failure page: a title, a vertical list of failure texts and one
 * button, with the back action disabled. The presenter from createPresenter fills the page through
 * the view contract, calling updateText for the title and showContents for the list, and the
 * button passes control back to that presenter. createView has to run before those callbacks,
 * because it binds the title, list and button fields they write to.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.net.pojo.response.DeleteUserResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.AccountInfoPresenter;
import com.didi.unifylogin.presenter.contract.DeleteAccountPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.view.contract.DeleteAccountFailedView;
import com.didi.unifylogin.view.adpter.DeleteAccountFailedTextStyleAdapter;
import com.didiglobal.driver.au.R;

import java.util.List;

/**
 * 注销失败页
 * 页面样式：
 * 提示文案 + 按钮
 */
public class DeleteAccountFailedTextStyleFragment extends AbsLoginBaseFragment implements DeleteAccountFailedView {

    private DeleteAccountFailedTextStyleAdapter textAdapter;

    private RecyclerView failedTextsView;
    protected Button nextButton;

    @Override
    protected BasePresenter providePresenter() {
        // Delegates to createPresenter so a subclass can supply its own presenter. The click
        // handler later casts the same object to DeleteAccountPresenter, so any override must
        // return an object that is both types.
        return createPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_delete_account_failed_text_style, container, false);
        // titleView is an inherited field, and updateText writes the title into it.
        titleView = root.findViewById(R.id.tv_title);
        failedTextsView = root.findViewById(R.id.rv_failed_texts);
        nextButton = root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleBarText(getResources().getString(R.string.commonapi_sidebar_menu_25));
        setTitleBarVisible(true);
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent before the click is handed to the presenter.
                new EventTracker("tone_p_x_login_confm_ck").send();
                ((DeleteAccountPresenter) presenter).a();
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_DELETE_ACCOUNT_FAILED_TEXT_STYLE;
    }

    protected DeleteAccountPresenter createPresenter() {
        return new AccountInfoPresenter(this, context);
    }

    @Override
    public boolean canGoBack() {
        // Reports that going back is not allowed from this failure page.
        return false;
    }

    /**
     * The sub-text value is ignored, since this layout binds no sub-title view.
     */
    @Override
    public void updateSubText(String telCode) {
    }

    @Override
    public void updateText(String name) {
        titleView.setText(name);
    }

    @Override
    public void showContents(List<DeleteUserResponse.DeleteContent> contents) {
        // A null or empty list leaves the list view without a layout manager or adapter, so
        // nothing is shown. Each non-empty call builds a fresh adapter that replaces the previous
        // one.
        if (contents != null && contents.size() > 0) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            failedTextsView.setLayoutManager(layoutManager);
            textAdapter = new DeleteAccountFailedTextStyleAdapter(contents);
            failedTextsView.setAdapter(textAdapter);
        }
    }
}
