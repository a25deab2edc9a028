/*
 * Base for analysis reporters: it resolves an order's AnalysisInfo from storage or builds a
 * default one, stores info, and sends events. track is the one send path. It adds the stored
 * online token, device brand and model and the foreground state to the params, then prefixes the
 * event name. It hands the event to the analytics adapter and logs it with the process id.
 */
package com.didiglobal.driver.analysis;

import android.app.Activity;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.omega.sdk.common.backend.ForegroundStateTracker;
import com.didiglobal.driver.analysis.storage.AnalysisStorage;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import didihttp.internal.trace.RequestIdGenerator;

import java.util.HashMap;
import java.util.Map;

public class AnalysisReporter {


    private final String tag = "gd_analysis";

    /**
     * 检查是否存在有效的onlinetoken
     * @return
     */
    protected boolean hasOnlineToken(){
        // An exception from storage counts as having no token, as does a blank token string.
        try{
            OnlineToken onlineToken = AnalysisStorage.loadOnlineToken();
            if(onlineToken==null || TextUtil.isBlank(onlineToken.getOnlineToken())){
                return false;
            }else{
                return true;
            }
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 一次请求持久化
     * @param info
     */
    protected void saveInfo(AnalysisInfo info) {
        // Saving happens only while the experiment is not allowed, so enabling it turns
        // persistence off; info with a blank order id is never saved.
        ApolloExperiment testSaveOrderInfo = ApolloSdk.getExperiment("driver_analysis_save_turn_off", false);
        if(testSaveOrderInfo.isAllowed() == false && !TextUtil.isBlank(info.orderId)){
            AnalysisStorage.saveOrderInfo(info);
        }
    }

    protected Map<String, Object> toMap(String orderId) {
        AnalysisInfo info = getInfo(orderId);
        return info.toSerializedMap();
    }

    /**
     * 提取已保存的信息
     * 1.存在，直接返回
     * 2.不存在，由订单号生成默认值返回
     * @param orderId
     * @return
     */
    protected AnalysisInfo getInfo(String orderId) {
        // The fallback is not saved. Its low id comes from decodeOrderId, which returns the input
        // when decoding fails, and its pushToken is a freshly generated request id, so two calls
        // for an unknown order give different tokens.
        AnalysisInfo info = AnalysisStorage.loadOrderInfo(orderId);
        if (info == null) {
            String lorderId = AnalysisHelper.decodeOrderId(orderId);
            info = new AnalysisInfo(orderId, lorderId);
            info.pushToken = RequestIdGenerator.generate(null);
        }
        return info;
    }

    /**
     *  添加公共字段
     *  page, is in  foreground，
     *  brand,  model
     * @param params
     */
    protected void fillCommonParams(Map<String, Object> params) {
        String page;
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        if (null == activity) {
            page = "";
        } else {
            page = activity.getLocalClassName();
        }
        params.put("page", page);
        // track puts brand and model again with the same values, so those later puts simply
        // overwrite these.
        params.put("is_foreground", DriverApplication.getInstance().isInForeground() ? 1 : 0);
        params.put("pub_brand", android.os.Build.BRAND);
        params.put("pub_model", android.os.Build.MODEL);
    }

    /**
     * track标准化接口
     * @param event
     * @param params
     */
    protected void track(String event, Map<String, Object> params) {


        // The caller's map is modified in place and carries the added keys after the call.
        if (params == null) {
            params = new HashMap<>();
        }

        // online_token
        OnlineToken onlineToken =AnalysisStorage.loadOnlineToken();
        // Token keys are added only when a non-blank token is stored; otherwise the event goes out
        // without them.
        if(onlineToken!=null && !TextUtil.isBlank(onlineToken.getOnlineToken())){
            params.put("pub_online_token",onlineToken.getOnlineToken());
            params.put("pub_online_timestamp",onlineToken.getOnlineTimeStamp());
        }


        // 手机品牌
        params.put("pub_brand", android.os.Build.BRAND);
        // 手机型号
        params.put("pub_model", android.os.Build.MODEL);

        //是否前台打点
        String state = ForegroundStateTracker.getInstance().getState();
        params.put("mas_foreground_state", state);

        // Every event name gets this prefix: event "x" is tracked as tech_drv_analysis_x.
        String eventName = "tech_drv_analysis_" + event;
        OmegaSDKAdapter.trackEvent(eventName, params);

        String msg = "[" + eventName + "] pid: " + android.os.Process.myPid() + " isMainProcess: " + DriverApplication.getInstance().isMainProcess() + "\n" + params.toString();
        DriverLogger.getInstance().d3(tag,msg);

    }


}
