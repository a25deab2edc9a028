/*
 * Shows progress while it fetches the appeal parameters, then hands them to DocSelectAct and
 * closes itself. initView calls startRequest. doRequest builds the request from the AppealParam
 * taken from the intent, tracks event 68, and calls AppealParametersRequest. Both outcomes hide
 * the progress and track event 69 with the error number. Failure closes the screen with a
 * no-network toast. Success posts AlphaFinishEvent, opens DocSelectAct, finishes this screen, and
 * marks the appeal as started in AppealResultHolder.
 */
package com.didichuxing.diface.appeal.mexico;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsHttpCallback;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.appeal.AppealResultHolder;
import com.didichuxing.diface.appeal.mexico.model.AppealParameters;
import com.didichuxing.diface.appeal.mexico.request.AppealParametersRequest;
import com.didichuxing.diface.biz.bioassay.alpha.AlphaFinishEvent;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.ToastUtils;
import com.didiglobal.driver.au.R;

public class PreDocSelectAct extends DFBaseAct {

    private AppealParam appealParam;

    public static void start(Context context, AppealParam appealParam) {
        Intent intent = new Intent(context, PreDocSelectAct.class);
        intent.putExtra("appeal_param", appealParam);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        startRequest();
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent != null) {
            appealParam = (AppealParam) intent.getSerializableExtra("appeal_param");
        }
    }

    @Override
    protected void doRequest() {
        showProgress();
        // The request is final so the callback can copy its token and session id onto the
        // response.
        final com.didichuxing.diface.appeal.mexico.request.AppealParam request = buildAppealRequest();
        DiFaceFacade.getInstance().trackEvent("68");

        AppealParametersRequest appealApi = new AppealParametersRequest(this);
        appealApi.requestParameters(request, new AbsHttpCallback<NewBaseResult<AppealParameters>, AppealParameters>() {
            @Override
            protected void onFailed(int errNo, String errMsg) {
                // If the screen is already closing when the response arrives, the response is
                // ignored entirely, including the tracking call.
                if (PreDocSelectAct.this.isFinishing()) {
                    return;
                }
                PreDocSelectAct.this.hideProgress();
                DiFaceFacade.getInstance().trackEvent("69", errNo);
                // The toast is shown after finish and still uses this activity as its context.
                PreDocSelectAct.this.finish();
                ToastUtils.show(PreDocSelectAct.this, R.string.df_no_net_connected_toast);
            }

            @Override
            protected void onSuccess(AppealParameters data, int errNo, String errMsg) {
                if (PreDocSelectAct.this.isFinishing()) {
                    return;
                }
                PreDocSelectAct.this.hideProgress();
                // The data can be null. It is still passed to DocSelectAct, whose initView then
                // shows an error toast and finishes.
                if (data != null) {
                    // The credentials are copied onto the parameters because DocSelectAct later
                    // copies them from there onto the selected document item.
                    data.setToken(request.token);
                    data.setSessionId(request.sessionId);
                }
                DiFaceFacade.getInstance().trackEvent("69", errNo);

                BusUtils.post(new AlphaFinishEvent());
                DocSelectAct.start(PreDocSelectAct.this, data);
                PreDocSelectAct.this.finish();
                // This runs last, after the next screen has been started and this one finished.
                AppealResultHolder.onAppealStarted();
            }
        });
    }

    private com.didichuxing.diface.appeal.mexico.request.AppealParam buildAppealRequest() {
        com.didichuxing.diface.appeal.mexico.request.AppealParam request =
                new com.didichuxing.diface.appeal.mexico.request.AppealParam();

        try {
            // A bizCode that cannot be parsed as an integer is logged and skipped, which leaves
            // the field at the request's initial value.
            request.bizCode = Integer.parseInt(appealParam.bizCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.token = appealParam.token;
        request.sessionId = appealParam.faceSessionId;
        // The language comes from the facade's current setting, not from the intent.
        request.language = DiFaceFacade.getInstance().getLanguage();
        return request;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pre_guide_act_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pre_guide_act;
    }
}
