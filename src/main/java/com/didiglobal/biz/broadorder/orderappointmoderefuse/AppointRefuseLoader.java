package com.didiglobal.biz.broadorder.orderappointmoderefuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;

class AppointRefuseLoader extends AppointRefusePresenter {
    AppointRefuseLoader(Context context, Bundle params) {
        super(context, params);
    }

    @Override
    public void onResponseError(NBaseResponse bean) {

        if(bean != null){
            ToastUtils.showLongToast(bean.getErrmsg());
        }else{
            ToastUtils.showLongResToast(R.string.driver_sdk_local_err_network);
        }

        // After the toast the page still shows the default failure content.
        view.onRefuseFail(null);
    }

    @Override
    public void onDealRate(NAssignDealRate bean) {
        // With no data, the page is left by refreshing the order with null params.
        if (bean == null) {
            view.refreshOrder(null);
            return;
        }

        // errno 0 with duty 0 takes priority and shows the dangerous-order message. Success needs
        // a non-blank title and a rate of 0 or more; anything else uses the failure layout.
        if (bean.getErrno() == 0 && bean.duty == 0) {
            view.showError(bean.reject_dangerous_order_msg);
        } else if (bean.getErrno() == 0 && !TextUtil.isBlank(bean.mRejectTitle) && bean.mRejectDealRate >= 0) {
            // 拒单成功
            view.onRefuseSuccess(bean);
            // After a successful refusal, local receivers are told to reload the day's info.
            Intent intent = new Intent("action.get.dayinfo");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            view.onRefuseFail(bean);
        }
    }
}
