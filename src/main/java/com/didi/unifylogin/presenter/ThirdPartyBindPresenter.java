/*
 * Presenter for the list of third-party account links. startThirdLogin fetches the auth list with
 * the stored token and pushes its data to the view. setThirdCallback starts the provider's own
 * login when the provider reports support. removeThirdCallback asks for confirmation and, on
 * confirm, sends an unbind action for that channel. A successful unbind calls startThirdLogin
 * again, so the list is refreshed from the server.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.thirdpartylogin.base.ThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginCallback;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.presenter.contract.ThirdPartyView;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLogger;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.ability.ThirdPartyListView;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didiglobal.driver.au.R;

public class ThirdPartyBindPresenter extends PromptPresenter<ThirdPartyListView>
        implements ThirdPartyView {

    public ThirdPartyBindPresenter(ThirdPartyListView view, Context context) {
        super(view, context);
    }

    @Override
    public void setThirdCallback(final ThirdPartyLoginBase tp) {
        startThirdPartyLogin(tp);
    }

    @Override
    public void removeThirdCallback(final ThirdPartyLoginBase tp) {
        // The dialog's exposure event is sent right after the dialog is requested, while the
        // confirm and cancel listeners each send their own click event.
        view.showInfoDialog(appContext.getString(R.string.login_unify_third_party_unBind_dialog_title),
                appContext.getString(R.string.login_unify_third_party_unBind_dialog_hide, tp.getName()),
                appContext.getString(R.string.login_unify_third_party_btn_go_unBind),
                appContext.getString(R.string.login_unify_third_party_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventTracker("tone_p_x_socialunlink_confirm_ck", tp).send();
                        // Loading is shown here, before the unbind request, and the callback in
                        // sendUnbindRequest hides it.
                        view.showLoading(null);
                        // No open id is passed; the request carries the provider's channel, the
                        // stored token and the unbind action.
                        sendUnbindRequest("unbind", null, tp);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventTracker("tone_p_x_socialunlink_cancel_ck", tp).send();
                    }
                });
        new EventTracker("tone_p_x_socialunlink_confirm_sw", tp).send();
    }

    @Override
    public void startThirdLogin() {
        view.showLoading(null);
        // The auth list request uses getPhoneNumberScene(), while the unbind request uses
        // info.getSceneNum().
        AuthParam param = new AuthParam(appContext, getPhoneNumberScene())
                .setToken(AppContextHolder.getInstance().getToken());
        LoginRpcModel.getInstance(appContext).getAuthList(param, new LoginNetCallback<AuthListResponse>(view) {

            @Override
            protected boolean handleResponse(AuthListResponse response, int errno, String error) {
                // On a non-zero errno the view's list is left unchanged and false is returned to
                // the callback base.
                if (response.errno != 0) {
                    return false;
                }
                view.updateAuthList(response.data);
                return true;
            }

            @Override
            protected void handleFailure(RpcRequest e) {
            }
        });
    }

    private void startThirdPartyLogin(ThirdPartyLoginBase tp) {
        // A null provider does nothing. An unsupported provider shows the token error and returns
        // before any loading is shown.
        if (tp != null) {
            LoginLogger.log(tag + " - startTPLoginAndBind() channel:" + tp.getChannel());
            if (!tp.isSupport()) {
                view.showError(appContext.getResources().getString(R.string.login_unify_third_party_get_token_error));
                return;
            }
            view.showLoading(null);
            tp.startLogin(view.getBaseActivity(), new ThirdPartyLoginCallback() {});
        }
    }

    // 发起解绑请求
    private void sendUnbindRequest(String action, String openId, ThirdPartyLoginBase thirdPartyLogin) {
        AuthParam param = new AuthParam(appContext, info.getSceneNum())
                .setAuthChannel(thirdPartyLogin.getChannel())
                .setOpenId(openId)
                .setToken(AppContextHolder.getInstance().getToken())
                .setAction(action);

        LoginRpcModel.getInstance(appContext).authOperate(param, new LoginNetCallback<BaseResponse>(view) {

            @Override
            protected boolean handleResponse(BaseResponse response, int errno, String error) {
                view.hideLoading();
                // A null body and a non-zero errno both end with an error message and false. The
                // server's error text is used when it is non-empty; otherwise the generic network
                // error string is shown.
                if (response == null) {
                    view.showError(R.string.login_unify_net_error);
                    return false;
                }
                if (response.errno != 0) {
                    String content = !TextUtils.isEmpty(response.error) ? response.error
                            : appContext.getResources().getString(R.string.login_unify_net_error);
                    view.showError(content);
                    return false;
                }
                // 请求完成之后，重新获取列表，进行界面刷新
                startThirdLogin();
                return true;
            }

            @Override
            protected void handleFailure(RpcRequest e) {
            }
        });
    }
}
