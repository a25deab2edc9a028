/*
 * Shows the account-cancellation query page and asks for confirmation. createView binds the views.
 * bindListeners logs a click event and then calls the presenter's requestCancel. The presenter
 * fills the page through showDeleteContents, setWarnText and setCancelButtonText, and may call
 * showConfirmDialog. In that dialog, the positive button dismisses the dialog and calls the
 * presenter's next, while the negative button only dismisses it. The title bar is hidden.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.CancelPresenterImpl;
import com.didi.unifylogin.presenter.contract.CancelPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.CancelView;
import com.didi.unifylogin.view.adpter.PromptContentAdapter;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销查询页
 */
public class CancelFragment extends AbsLoginBaseFragment implements CancelView {

    protected Button btnNext;

    protected TextView tvWarn;

    protected ListView lvDes;

    /**
     * Stays null until showDeleteContents receives a non-empty list. Each such call replaces it
     * with a new adapter.
     */
    protected PromptContentAdapter contentAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return createCancelPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_cancel, container, false);
        lvDes = view.findViewById(R.id.ls_des);
        btnNext = view.findViewById(R.id.btn_next);
        // tvSubTitle is not declared in this class. It is an inherited field that is bound here.
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        tvWarn = view.findViewById(R.id.tv_warn);
        return view;
    }

    @Override
    public void bindListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before requestCancel runs, so the click is recorded whatever
                // the request does.
                new EventTracker("tone_p_x_login_confm_ck").send();
                ((CancelPresenter)presenter).requestCancel();
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CANCEL;
    }

    /**
     * createPresenter delegates here, so a subclass can supply another CancelPresenter.
     */
    protected CancelPresenter createCancelPresenter() {
        return new CancelPresenterImpl(this, context);
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }


    /**
     * 展示提示问题
     *
     * @param list 返回的提示数据
     */
    @Override
    public void showDeleteContents(List<DeleteAccountResponse.DeleteContent> list) {
        // A null or empty list leaves the current adapter and rows as they are.
        if (list != null && list.size() > 0) {
            List<PromptContent> contents = new ArrayList<>();
            for (DeleteAccountResponse.DeleteContent deleteContent : list) {
                // Each response item becomes one PromptContent with its title, contents and icon.
                // For example, three items give three rows in the same order.
                contents.add(new PromptContent().setTitle(deleteContent.getTitle())
                        .setContents(deleteContent.getContents())
                        .setIcon(deleteContent.getIcon()));
            }
            contentAdapter = new PromptContentAdapter(context, contents);
            lvDes.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showConfirmDialog() {
        // The dialog uses the simple style with an info icon and can be cancelled. Its button
        // labels and message come from string resources.
        AlertDialogFragment.Builder LoginBuilder = new AlertDialogFragment.Builder(getActivity());
        LoginBuilder.setSimpleStyle()
                .setIcon(AlertController.IconType.INFO)
                .setMessage(getString(R.string.login_unify_str_confirm_cancel))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.login_unify_str_cancel_btn), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(getString(R.string.login_unify_str_dialog_delete_btn), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        // The dialog is closed before next runs, so whatever the presenter shows
                        // next does not appear under an open dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ((CancelPresenter) presenter).next();
                    }
                })
                .create()
                .show(getFragmentManager(), null);
    }

    @Override
    public void setCancelButtonText(CharSequence cs) {
        // These setters check for null because the presenter may call them before createView has
        // bound the views.
        if (btnNext != null) {
            btnNext.setText(cs);
        }
    }

    @Override
    public void setWarnText(CharSequence cs) {
        if (tvWarn != null) {
            tvWarn.setText(cs);
        }
    }
}
