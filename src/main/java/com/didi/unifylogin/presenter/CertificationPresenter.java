/*
 * Drives an identity certification step. showErrorText opens an external certification page for
 * the given URL, and onFinish asks the server whether certification passed. Both use the temporary
 * ticket from AppContextHolder rather than the main one. The page is opened through
 * CertificationUtils with the current language code and the store token. The later status check
 * calls proceed() only when the server returns errno 0 and status 0.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.utils.CertificationUtils;
import com.didi.unifylogin.presenter.contract.ErrorView2;
import com.didi.unifylogin.base.presenter.BaseViewPresenter;
import com.didi.unifylogin.base.view.contract.CertificationView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.LoginNetConfig;
import com.didi.unifylogin.base.config.LocaleHolder;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.LoginLogger;
import com.didichuxing.foundation.rpc.RpcError;
import com.didiglobal.driver.au.R;

public class CertificationPresenter extends BaseViewPresenter<CertificationView> implements ErrorView2 {
    /**
     * Time in milliseconds of the last accepted launch, used to drop repeats; it starts at 0, so
     * the first call always passes.
     */
    private long lastClickTime = 0;

    public CertificationPresenter(CertificationView view, Context context) {
        super(view, context);
    }

    @Override
    public void showErrorText(String msg) {
        // An empty URL cannot be opened, so a network error is shown and the debounce time is left
        // unchanged.
        if (TextUtils.isEmpty(msg)) {
            view.showErrorRes(R.string.login_unify_net_error);
            LoginLogger.log(logTag + "openCertification() url is empty");
            return;
        }

        // 500ms 内的重复调用直接忽略
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        // Updated only after a call passes the check. With calls at 1000 ms and 1300 ms, the gap
        // is 300, so the second call is dropped. A call at 1600 ms is 600 ms after the stored 1000
        // ms, so it opens the page again.
        lastClickTime = System.currentTimeMillis();

        LoginNetConfig info = LocaleHolder.getNetConfig();
        // Defaults to "zh" only when there is no net config; an empty locale from the config is
        // passed on unchanged.
        String code = "zh";
        if (info != null) {
            code = info.getLocale();
            // 只取语言码的前两位
            if (!TextUtils.isEmpty(code) && code.length() > 2) {
                // For example, "en-US" becomes "en", while a two-letter code is kept as is.
                code = code.substring(0, 2);
            }
        }

        CertificationUtils.startCertification(view.getActivity(), msg, AppContextHolder.getInstance().getTemporaryTicket(), code, store.getToken());
    }

    @Override
    public void onFinish() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getRequestId()).setTicket(AppContextHolder.getInstance().getTemporaryTicket());
        LoginRpcModel.getInstance(context).getIdentityStatus(param, new LoginNetCallback<IdentityStatusResponse>(view) {
            @Override
            protected boolean onResponseReady(IdentityStatusResponse response, int showErrno, String showError) {
                // A non-zero errno returns false. errno 0 is always treated as handled, but only
                // status 0 calls proceed(), so any other status leaves the step where it is.
                if (response.errno == 0) {
                    if (response.status == 0) {
                        proceed();
                    }
                    return true;
                }
                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {
                // 不弹网络错误处理
            }
        });
    }
}
