/*
 * Shows the manual account-deletion guide: a title, a sub-title, a warning text, a vertical list
 * of warnings, an agreement checkbox and a next button, with the back action disabled.
 * LoginApiSwitch.isPassengerStyle() chooses between two layouts, and both must hold every view id
 * looked up here, because each lookup runs unconditionally and the checkbox is used at once. The
 * presenter fills the page through showContents and updateText. The next button reaches the
 * presenter's retryFace only once the checkbox is ticked. showConfirmDialog, part of the view
 * contract, opens a cancel/confirm dialog, and confirming leads on to showFaceGuide.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.response.GetDeleteAccountManualResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.DeleteAccountManualPresenter;
import com.didi.unifylogin.presenter.contract.FaceLoginView;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.customview.LoginAlertDialogFragment;
import com.didi.unifylogin.view.contract.DeleteAccountManualView;
import com.didi.unifylogin.view.adpter.DeleteAccountWarningAdapter;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountManualFragment extends AbsLoginBaseFragment implements DeleteAccountManualView {

    private DeleteAccountWarningAdapter warningAdapter;

    protected TextView warningText;
    private RecyclerView warningList;
    protected Button nextButton;
    private View agreementContainer;
    private CheckBox agreeCheckBox;


    @Override
    protected BasePresenter providePresenter() {
        // The click and dialog handlers later cast this object to FaceLoginView, so an override of
        // createPresenter must still return something that is both a BasePresenter and a
        // FaceLoginView.
        return createPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Tracks the guide being shown each time the view is created.
        EventTracker.track("ibt_delete_account_guide_sw");
        View root;
        if (LoginApiSwitch.isPassengerStyle()) {
            root = inflater.inflate(R.layout.login_unify_fragment_delete_account_manual_passenger_style, container, false);
        } else {
            root = inflater.inflate(R.layout.login_unify_fragment_delete_account_manual, container, false);
        }
        warningList = root.findViewById(R.id.rv_cancel_warning);
        nextButton = root.findViewById(R.id.btn_next);
        titleView = root.findViewById(R.id.tv_title);
        subTitleView = root.findViewById(R.id.tv_sub_title);
        warningText = root.findViewById(R.id.tv_warn);
        agreementContainer = root.findViewById(R.id.agreement_container);
        agreeCheckBox = root.findViewById(R.id.cb_agree);
        // Each newly created view starts with the agreement unticked, so the user must tick it
        // again before the next button will proceed.
        agreeCheckBox.setChecked(false);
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
            public void onClick(View view) {
                // This event is sent on every tap, whether or not the agreement is ticked. The
                // guide-next event below is sent only when it is ticked.
                new EventTracker("tone_p_x_login_confm_ck").send();
                if (agreeCheckBox.isChecked()) {
                    EventTracker.track("ibt_delete_account_guide_next_ck");
                    ((FaceLoginView) presenter).retryFace();
                } else {
                    // Without agreement, the tap only shows a toast and the presenter is not
                    // called.
                    showToast(R.string.login_unify_delete_account_write_off);
                }
            }
        });
        // Tapping anywhere in the agreement row flips the checkbox, so the whole row acts as the
        // toggle and not just the box.
        agreementContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_DELETE_ACCOUNT_MANUAL;
    }

    protected FaceLoginView createPresenter() {
        return new DeleteAccountManualPresenter(this, context);
    }

    @Override
    public boolean canGoBack() {
        // Reports that going back is not allowed on this page.
        return false;
    }

    @Override
    public void showContents(List<GetDeleteAccountManualResponse.DeleteContent> contents) {

        // When contents is null or empty, nothing is bound and the list keeps whatever it showed
        // before.
        if (contents != null && contents.size() > 0) {
            List<PromptContent> list = new ArrayList<>();
            for (GetDeleteAccountManualResponse.DeleteContent deleteContent : contents) {
                list.add(new PromptContent().setIcon(deleteContent.getIcon()).setTitle(deleteContent.getTitle())
                        .setContent(deleteContent.getContent()));
                for (int i = 0; i < 30; i++) {
                    list.add(new PromptContent().setIcon(deleteContent.getIcon()).setTitle(deleteContent.getTitle())
                            .setContent(deleteContent.getContent()));
                }
            }
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            warningList.setLayoutManager(layoutManager);
            // The adapter takes the response contents directly, and each call with data replaces
            // the previous adapter.
            warningAdapter = new DeleteAccountWarningAdapter(contents);
            warningList.setAdapter(warningAdapter);
        }
    }

    @Override
    public void updateText(String name) {
        // The null check covers a layout without tv_warn, where findViewById returned null.
        if (warningText != null) {
            warningText.setText(name);
        }
    }

    @Override
    public void showConfirmDialog() {
        // The dialog is built on the hosting activity and shown through getFragmentManager with no
        // tag.
        new LoginAlertDialogFragment.Builder(getActivity())
                .setTitle(getString(R.string.Global_Driver_drv_delete_account_Delete_confirm_FpNl))
                .setMessage(getString(R.string.Global_Driver_drv_delete_account_Delete_mRgX))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.Global_Driver_drv_delete_account_Cancel_tOlt), new LoginAlertDialogFragment.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(LoginAlertDialogFragment dialog, View clickView) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(getString(R.string.Global_Driver_drv_delete_account_Confirmation_SLAJ), new LoginAlertDialogFragment.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(LoginAlertDialogFragment dialog, View clickView) {
                        // Confirming closes the dialog and then asks the presenter to show the
                        // face guide. Cancelling only closes the dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ((FaceLoginView) presenter).showFaceGuide();
                    }
                })
                .build().show(getFragmentManager(), null);
    }
}
