/*
 * Handles push type 175. The Base64 payload is decoded, parsed from JSON into a BuyoutMsgModel,
 * and then acted on field by field. Bits of command.type pick independent actions: resetting the
 * placeholder page, clearing or refreshing buyout and dispatch info, and refetching the service
 * area. msgType decides whether a dispatch list or a single scheduling entry goes to the home page
 * controller. All controller work runs in callbacks given to HomePageController.whenReady. A
 * message box is sent as a local broadcast and a toast is shown directly, each only when its field
 * is present.
 */
package com.didiglobal.driver.protobuf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel;
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel;
import com.didi.sdk.util.Base64Utils;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.base.holder.PlaceholderD;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2.DispatchStartOffManager;
import com.didiglobal.driver.protobuf.model.BuyoutMsgModel;
import com.didiglobal.driver.util.OmegaUtil;
import com.garvidor.didi.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买断经营推送处理
 */
@AutoRegister
public class BuyoutMsgHandler implements PushHandler {
    public static final String LOG_TAG = BuyoutMsgHandler.class.getSimpleName();

    @Override
    public void handle(String data) {
        handleBuyoutMsg(data);
    }

    @Override
    public int getType() {
        return 175;
    }

    private static void handleBuyoutMsg(String base64Str) {
        DriverLogger.getInstance().logFile2(LOG_TAG, "handleBuyoutMsg base64Msg=" + base64Str);

        // new String(byte[]) decodes with the platform default charset. Both the raw and the
        // decoded text are logged before parsing, so a failed parse still leaves both in the log
        // file.
        final String content = new String(Base64Utils.decode(base64Str));
        DriverLogger.getInstance().logFile2(LOG_TAG, "handleBuyoutMsg parsedMsg=" + content);
        BuyoutMsgModel model = null;
        // Any parse exception is logged and leaves model null, and a null model ends the method,
        // so a malformed payload triggers none of the actions below.
        try {
            model = GsonUtil.getGson().fromJson(content, BuyoutMsgModel.class);
        } catch (Exception e) {
            DriverLogger.getInstance().logError(LOG_TAG, e);
        }
        if (model == null) {
            return;
        }

        // model is assigned twice, so it is not effectively final and cannot be read inside the
        // anonymous callbacks; they capture this final alias instead.
        final BuyoutMsgModel msgModel = model;

        // Each bit is tested separately, so one push can run several actions. For example, type
        // 0x0005 resets the placeholder page and refreshes the service area. Type 0x0018 queues a
        // clear and then a refresh of dispatch info.
        if (model.command != null) {
            // 重置占位页
            if ((model.command.type & 0x0001) > 0) {
                EventBus.getDefault().post(new PlaceholderD());
            }

            // 清空买断接单信息
            if ((model.command.type & 0x0002) > 0) {
                HomePageController.whenReady(new HomePageController.ControllerCallback() {
                    @Override
                    public void callback(HomePageController controller) {
                        controller.updateBuyoutScheduling((BuyoutSchedulingModel) null);
                    }
                });
            }

            // 刷新服务区
            if ((model.command.type & 0x0004) > 0) {
                OrderSettingManager.Companion.getInstance().fetchStayingArea(null, null);

                // The DispatchStartOffManager fetch runs only on the new home revision; the
                // service-area fetch above runs either way.
                if (HomeRevisionHelper.isNewHomeSelected()){
                    DispatchStartOffManager.getInstance().fetch();
                }
            }

            // 清空三方接单信息
            if ((model.command.type & 0x0008) > 0) {
                HomePageController.whenReady(new HomePageController.ControllerCallback() {
                    @Override
                    public void callback(HomePageController controller) {
                        controller.clearDispatchInfo();
                    }
                });
            }

            // 按需刷新三方接单信息
            if ((model.command.type & 0x0010) > 0) {
                HomePageController.whenReady(new HomePageController.ControllerCallback() {
                    @Override
                    public void callback(HomePageController controller) {
                        // Without command.data nothing is updated, even though the 0x0010 bit was
                        // set.
                        if (msgModel.command.data != null) {
                            controller.updateDispatchInfo(null, -1, msgModel.command.data.dispatchIds);
                        }
                    }
                });
            }
        }

        // 刷新三方代驾接单信息
        if (TextUtils.equals("v2", model.msgType)) {
            // msgType "v2" carries a list, a null or empty msgType carries a single dispatchInfo,
            // and any other value skips both refreshes. A null payload field also means no
            // controller call.
            if (model.dispatchInfoList != null) {
                HomePageController.whenReady(new HomePageController.ControllerCallback() {
                    @Override
                    public void callback(HomePageController controller) {
                        DispatchInfoModel dispatchInfoModel = new DispatchInfoModel();
                        dispatchInfoModel.data = new DispatchInfoModel.DispatchData();
                        dispatchInfoModel.data.dispatchInfoList = msgModel.dispatchInfoList;

                        controller.updateDispatchInfo(dispatchInfoModel, 1, null);
                    }
                });
            }
        } else if (TextUtils.isEmpty(model.msgType)) {
            if (model.dispatchInfo != null) {

                HomePageController.whenReady(new HomePageController.ControllerCallback() {
                    @Override
                    public void callback(HomePageController controller) {
                        // 刷新买断接单信息
                        BuyoutSchedulingModel buyoutSchedulingModel = new BuyoutSchedulingModel();
                        buyoutSchedulingModel.data = new BuyoutSchedulingModel.SchedulingData();
                        // A one-element list: the single pushed dispatchInfo becomes the whole
                        // scheduling list.
                        buyoutSchedulingModel.data.schedulingInfo = new ArrayList<>(1);
                        buyoutSchedulingModel.data.schedulingInfo.add(msgModel.dispatchInfo);

                        controller.updateBuyoutScheduling(buyoutSchedulingModel);
                    }
                });
            }
        }

        if (model.msgbox != null) {
            showMsgBox(model.msgbox, model.pushTime);
        }

        if (model.toast != null) {
            // 弹Toast
            if (model.toast.icon == 1) {
                // icon 1 selects the info-style long toast; any other value selects the confirm
                // style. Tracking below runs for both.
                ToastUtils.showInfoLong(model.toast.content);
            } else {
                ToastUtils.showConfirmLong(model.toast.content);
            }
            OmegaUtil.trackPayByHourToastShow(model.toast.content);
        }
    }

    /**
     * Packs the box fields into JSON and sends it as a local broadcast with action
     * msg_action_announce, with the JSON string in the msg_extra_text extra.
     */
    private static void showMsgBox(BuyoutMsgModel.MsgBoxInfo boxInfo , long pushTime) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // putOpt skips null values, so an absent title, content or tts leaves its key out
            // instead of storing null.
            jsonObject.putOpt("title", boxInfo.title);
            jsonObject.putOpt("content", boxInfo.content);
            jsonObject.putOpt("tts", boxInfo.tts);
            // A non-positive pushTime falls back to the current NTP time in seconds. For example,
            // pushTime 0 yields getNtpTimeSeconds(), while a positive value such as 1200 is kept
            // as is.
            jsonObject.putOpt("push_time", pushTime > 0 ? pushTime : TimeUtils.getNtpTimeSeconds());
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        // On a JSON error jsonObject is reset to null, and nothing is broadcast or reported.
        if (jsonObject == null) {
            return;
        }


        Intent intent = new Intent();
        intent.setAction("msg_action_announce");
        intent.putExtra("msg_extra_text", jsonObject.toString());
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);
        OmegaEventReporter.reportWithinSpecialMessageArrive("",boxInfo.content, "buyOut");
    }
}
