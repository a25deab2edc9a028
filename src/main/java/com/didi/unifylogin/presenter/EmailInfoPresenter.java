/*
 * Loads the account's bound-email details for display and lets the user skip the email step.
 * showWelcome fetches the email info, stores the bound email and passes its status and activation
 * time to the view. Any server error or transport failure closes the view instead. onSkip tells
 * the server the step is skipped and notifies the view only on errno 0. Both requests show loading
 * first and use the main ticket from AppContextHolder.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.presenter.contract.WelcomeView;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.contract.EmailInfoView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didichuxing.foundation.rpc.RpcError;

public class EmailInfoPresenter extends PromptPresenter<EmailInfoView> implements WelcomeView {

    public EmailInfoPresenter(EmailInfoView view, Context context) {
        super(view, context);
    }

    @Override
    public void showWelcome() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getRequestId()).setTicket(AppContextHolder.getInstance().getTicket());
        LoginRpcModel.getInstance(context).getEmailInfo(param, new LoginNetCallback<GetEmailInfoResponse>(view) {
            @Override
            protected boolean onResponseReady(GetEmailInfoResponse response, int showErrno, String showError) {
                switch (response.errno) {
                    case 0:
                        // The bound email goes into the shared store before the view is updated,
                        // so later steps that read it get the fetched value.
                        store.setBoundEmail(response.email);
                        view.showEmail(response.emailStatus, response.activationTime);
                        return true;

                    default:
                        // Any non-zero errno closes the view; the method then returns false.
                        view.onCloseView();
                        break;
                }

                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {
                // A failed request also closes the view, after the loading indicator is dismissed.
                view.dismissLoading();
                view.onCloseView();
            }
        });
    }

    @Override
    public void onSkip() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getRequestId()).setTicket(AppContextHolder.getInstance().getTicket());
        LoginRpcModel.getInstance(context).skipEmail(param, new LoginNetCallback<BaseResponse>(view) {
            @Override
            protected boolean onResponseReady(BaseResponse response, int showErrno, String showError) {
                // Only errno 0 reaches onSkipDone(); other codes return false, and transport
                // failures do nothing.
                switch (response.errno) {
                    case 0:
                        view.onSkipDone();
                        return true;

                    default:
                        break;
                }

                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {

            }
        });
    }
}
