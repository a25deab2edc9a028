/*
 * Shows why deleting an account failed. createView binds the title, the list and the button.
 * bindData sets the title bar text and shows the close button. The presenter fills the page
 * through showTitle and showFailedTexts, and the next button logs a click and calls the
 * presenter's next.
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
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.DeleteAccountFailedView;
import com.didi.unifylogin.view.adpter.DeleteAccountFailedTextsAdapter;
import com.didiglobal.driver.au.R;

import java.util.List;

/**
 * 注销失败页
 */
public class DeleteAccountFailedFragment extends AbsLoginBaseFragment implements DeleteAccountFailedView {

    protected Button btnNext;

    /**
     * Stays empty until showFailedTexts receives at least one item.
     */
    private RecyclerView rvFailedTexts;

    private DeleteAccountFailedTextsAdapter textsAdapter;


    @Override
    protected BasePresenter createPresenter() {
        return createDeleteAccountPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_delete_account_failed, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        rvFailedTexts = view.findViewById(R.id.rv_failed_texts);
        btnNext = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarText(getResources().getString(R.string.commonapi_sidebar_menu_25));
        showCloseButton(true);
    }

    @Override
    public void bindListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("tone_p_x_login_confm_ck").send();
                ((DeleteAccountPresenter) presenter).next();
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_DELETE_ACCOUNT_FAILED;
    }

    /**
     * createPresenter delegates here. AccountInfoPresenter serves as this page's
     * DeleteAccountPresenter.
     */
    protected DeleteAccountPresenter createDeleteAccountPresenter() {
        return new AccountInfoPresenter(this, context);
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }


    @Override
    public void showFailedTexts(List<DeleteUserResponse.DeleteContent> list) {
        // A null or empty list leaves the current rows as they are. Each non-empty call installs a
        // new vertical layout manager and adapter, which replaces the earlier rows.
        if (list != null && list.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvFailedTexts.setLayoutManager(linearLayoutManager);
            textsAdapter = new DeleteAccountFailedTextsAdapter(list);
            rvFailedTexts.setAdapter(textsAdapter);
        }
    }

    @Override
    public void showTitle(String title) {
        // tvTitle is the inherited field bound in createView, so this must be called after
        // createView.
        tvTitle.setText(title);
    }

    /**
     * The body is empty, so any note sent to this page is not shown.
     */
    @Override
    public void showNote(String note) {
    }
}
