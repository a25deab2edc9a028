/*
 * Drives the manual account-deletion screen. Each start shows a loading state and requests the
 * deletion content, using the session id and the stored token. The response callback either fills
 * in the subtitle, warning, title and content list, or shows an error and closes the screen with
 * result 0. After that, retryFace opens either the delete-reason state or a confirm dialog,
 * depending on a remote toggle. showFaceGuide clears the stored reasons and moves to the code
 * state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.GetDeleteAccountManualParam;
import com.didi.unifylogin.base.net.pojo.response.GetDeleteAccountManualResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.FaceLoginView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneNumberUtils;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.au.R;
import com.didi.unifylogin.view.contract.DeleteAccountManualView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeleteAccountManualPresenter extends PromptPresenter<DeleteAccountManualView> implements FaceLoginView {

    /**
     * Set back to false each time content loads with errno 0.
     */
    boolean pendingDelete = false;
    /**
     * Holds the list from the last successful response, and is null until one arrives.
     */
    List<GetDeleteAccountManualResponse.DeleteContent> deleteContents;

    public DeleteAccountManualPresenter(DeleteAccountManualView view, Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching here means every start of the presenter sends a fresh request.
        fetchDeleteContent();
    }

    private void fetchDeleteContent() {
        component.showLoading(null);
        GetDeleteAccountManualParam param = new GetDeleteAccountManualParam(appContext, getSessionId())
                .setToken(AppContextHolder.getInstance().getToken());
        LoginRpcModel.get(appContext).getDeleteAccountManual(param, new LoginCallback<GetDeleteAccountManualResponse>() {
            @Override
            public void onSuccess(com.didichuxing.foundation.rpc.RpcResponse<GetDeleteAccountManualResponse> response) {
                super.onSuccess(response);
                GetDeleteAccountManualResponse contentResponse = response.getContent();
                // Loading is hidden before any branch runs, so every outcome, including a null
                // body, leaves the spinner off.
                component.hideLoading();
                // A null body shows a network error but, unlike a nonzero errno, leaves the screen
                // open.
                if (contentResponse == null) {
                    component.showErrorById(R.string.login_unify_net_error);
                    return;
                }
                // The server subtitle wins. If it is empty, a localized text is built around the
                // formatted stored cell. If both are empty, the subtitle is left as it was.
                if (!StringUtils.isEmpty(contentResponse.getSubTitle())) {
                    component.setSubTitle((CharSequence) contentResponse.getSubTitle());
                } else if (!StringUtils.isEmpty(loginData.getCell())) {
                    component.setSubTitle((CharSequence) appContext.getString(R.string.login_unify_str_cancel_account_sub_title,
                            PhoneNumberUtils.formatCell(loginData.getCell())));
                }
                // The subtitle is already set before errno is checked, so it shows even when the
                // screen then closes on failure.
                if (contentResponse.errno != 0) {
                    component.showError(StringUtils.isEmpty(contentResponse.error) ? appContext.getString(R.string.login_unify_net_error) : contentResponse.error);
                    component.finishWithResult(0);
                } else {
                    pendingDelete = false;
                    // A bundled warning string is used when the server sends none.
                    if (!StringUtils.isEmpty(contentResponse.getWarning())) {
                        component.setWarning((CharSequence) contentResponse.getWarning());
                    } else {
                        component.setWarning((CharSequence) appContext.getString(R.string.login_unify_str_cancel_account_warning));
                    }
                    component.setTitle(contentResponse.getTitle());
                    deleteContents = contentResponse.getContents();
                    component.showDeleteContents(deleteContents);
                }
            }

            @Override
            public void onFailure(com.didichuxing.foundation.rpc.RpcRequest call, IOException e) {
                super.onFailure(call, e);
                component.hideLoading();
                component.showErrorById(R.string.login_unify_net_error);
                // Transport failures close the screen with result 0 after the error is shown.
                component.finishWithResult(0);
                e.printStackTrace();
            }
        });
    }

    private boolean isDeleteReasonEnabled() {
        // The toggle is read on every call, so a change takes effect on the next retryFace.
        return ApolloSdk.getToggle("delete_reason", false).isAllowed();
    }

    @Override
    public void showFaceGuide() {
        // Clears any reasons chosen earlier, so the code state sees an empty list rather than
        // stale picks.
        loginData.setDeleteReasons(new ArrayList<String>());
        // A fresh messenger is created before each state change, the same as in goToDeleteReason.
        setMessenger(FragmentMessenger.create());
        goToState(LoginState.STATE_CODE);
    }

    @Override
    public void retryFace() {
        // With the toggle on, the reason page comes first; with it off, the confirm dialog is
        // shown directly.
        if (isDeleteReasonEnabled()) {
            goToDeleteReason();
        } else {
            component.showConfirmDialog();
        }
    }

    public void goToDeleteReason() {
        setMessenger(FragmentMessenger.create());
        goToState(LoginState.STATE_DELETE_ACCOUNT_REASON);
    }

}
