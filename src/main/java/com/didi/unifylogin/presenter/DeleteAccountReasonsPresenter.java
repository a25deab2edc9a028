/*
 * Loads the account-deletion reasons, shows them as selectable items, and carries the user's picks
 * into the verification code step. On start it requests the reasons with the session id and the
 * stored token. A successful response becomes one item per server reason, plus a final localized
 * "other" item flagged true. showSmsPage saves the view's selected reasons into the shared login
 * data before moving to the code state. resendSms only asks the view for its confirm dialog.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.request.ListDeleteAccountReasonsParam;
import com.didi.unifylogin.base.net.pojo.response.ListDeleteAccountReasonsResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.SmsLoginView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.adpter.DeleteAccountReasonsAdapter;
import com.didi.unifylogin.view.contract.DeleteAccountReasonsView;
import com.didiglobal.driver.au.R;
import com.didi.sdk.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeleteAccountReasonsPresenter extends PromptPresenter<DeleteAccountReasonsView> implements SmsLoginView {

    /**
     * Starts empty and is replaced by the server list; after a successful load it is never null.
     */
    private List<String> reasons = new ArrayList<>();

    public DeleteAccountReasonsPresenter(DeleteAccountReasonsView view, Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchDeleteReasons();
    }

    private void fetchDeleteReasons() {
        component.showLoading(null);
        ListDeleteAccountReasonsParam param = new ListDeleteAccountReasonsParam(appContext, getSessionId())
                .setToken(AppContextHolder.getInstance().getToken());
        LoginRpcModel.get(appContext).listDeleteAccountReasons(param, new LoginCallback<ListDeleteAccountReasonsResponse>() {
            @Override
            public void onSuccess(com.didichuxing.foundation.rpc.RpcResponse<ListDeleteAccountReasonsResponse> response) {
                super.onSuccess(response);
                ListDeleteAccountReasonsResponse contentResponse = response.getContent();

                component.hideLoading();
                // A null body shows an error and returns with the screen still open, whereas a
                // nonzero errno closes it with result 0.
                if (contentResponse == null) {
                    component.showErrorById(R.string.login_unify_net_error);
                    return;
                } else if (contentResponse.errno != 0) {
                    component.showError(StringUtils.isEmpty(contentResponse.error) ? appContext.getString(R.string.login_unify_net_error) : contentResponse.error);
                    component.finishWithResult(0);
                } else {
                    // The subtitle is set from the response even when empty, while the title below
                    // changes only when non-empty.
                    component.setSubTitle((CharSequence) contentResponse.getSubTitle());
                    reasons = contentResponse.getReasons();
                    // A missing list is treated as empty, so the view still gets the "other" item
                    // on its own.
                    if (reasons == null) {
                        reasons = new ArrayList<>();
                    }
                    final List<DeleteAccountReasonsAdapter.ReasonItem> items = new ArrayList<>();
                    for (String item : reasons) {
                        // Server reasons are flagged false; only the appended "other" item is
                        // flagged true. For example, three server reasons give four items, and
                        // only the last one is flagged true.
                        items.add(new DeleteAccountReasonsAdapter.ReasonItem(item, false));
                    }
                    DeleteAccountReasonsAdapter.ReasonItem otherReasonItem =
                            new DeleteAccountReasonsAdapter.ReasonItem(
                                    appContext.getString(R.string.Global_Driver_drv_delete_account_Other_cudA), true);
                    items.add(otherReasonItem);
                    component.showReasons(items);
                    if (!StringUtils.isEmpty(contentResponse.getTitle())) {
                        component.setTitle(contentResponse.getTitle());
                    }
                }
            }

            @Override
            public void onFailure(com.didichuxing.foundation.rpc.RpcRequest call, IOException e) {
                super.onFailure(call, e);
                component.hideLoading();
                component.showErrorById(R.string.login_unify_net_error);
                // Transport failures close the screen with result 0.
                component.finishWithResult(0);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showSmsPage() {
        // Selections are saved before the state change, so they travel in the shared login data
        // into the code state.
        loginData.setDeleteReasons(component.getSelectedReasons());
        setMessenger(FragmentMessenger.create());
        goToState(LoginState.STATE_CODE);
    }

    @Override
    public void resendSms() {
        component.showConfirmDialog();
    }
}
