/*
 * Drives the driver's go-online (start-off) and go-offline (end-off) requests through
 * SetOnlineStatusApi and turns each server reply into state changes, UI and notifications.
 * startOff sends status 1 with the shared startOffCallback. endOff first checks the access token
 * and the registered interceptors, then records offType and the pending flag, and sends status 0
 * with a fresh EndOffCallback. Success paths flip CarStatusManager2's online flag, dispatch an
 * event code and notify listeners, while start-off failures mostly wait three seconds before
 * showing a dialog, toast or event chosen by errno. Listeners sit in a SparseArray keyed by hash
 * code and hear results through OffStatusListener or the plain StateListener callbacks. keeperId,
 * taken from one kind of error reply, is sent with every later start-off request.
 */
package com.didiglobal.driver.biz.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.util.ListUtil;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.onlinestatus.SetOnlineStatusApi;
import com.didiglobal.driver.biz.car.service.CarEventProxy;
import com.didiglobal.driver.biz.car.service.CarUiProxy;
import com.didiglobal.driver.biz.car.service.OnlineStatusProxy;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.core.services.ConfigServiceProxy;
import com.didiglobal.driver.core.services.LoginServiceProxy;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.util.AnalyticsSender;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.online.CheckTerms;
import com.didiglobal.driver.online.InterveneInfo;
import com.didiglobal.driver.online.InterveneInfo.InterveneOption;
import com.didiglobal.driver.online.NSetOnlineStatusData;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.didiglobal.service_api.proxy.NetworkProxy;
import com.didiglobal.service_api.proxy.StatsProxy;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.google.gson.Gson;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RateLimitHelper;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Obtained only through getInstance because the constructor is private.
 */
public final class CarStatusManager {


    /**
     * Public and non-final, so code outside getInstance can read or replace the shared object.
     */
    public static CarStatusManager instance;
    /**
     * Local broadcast action sent when Retry is pressed on the start-off network-error dialog.
     */
    private static final String ACTION_START_OFF_FROM_RETRY = "action_start_off_from_retry";
    /**
     * Local broadcast action sent when Retry is pressed on the end-off network-error dialog.
     */
    private static final String ACTION_END_OFF_FROM_RETRY = "action_end_off_from_retry";

    /**
     * Written by endOff from its setType and by setOffType. isStartingOff reports whether it
     * equals 1. Neither callback ever resets it.
     */
    private int offType;
    /**
     * True from the moment endOff sends its request until EndOffCallback receives either outcome.
     * Read by isEndingOff.
     */
    private boolean endOffPending;

    /**
     * Null until a start-off reply with errno 22266 supplies safety_god_data.keeper_id. After that
     * it is passed on every startOff request and is never cleared here.
     */
    private String keeperId;

    /**
     * Keyed by each listener's hashCode, so two listeners with equal hash codes share one slot and
     * the later one replaces the earlier. The capacity of 10 is only an initial size.
     */
    private SparseArray<SwitchControllerService.StateListener> listeners = new SparseArray<>(10);
    /**
     * Checked by endOff in insertion order. Nothing in this class removes entries.
     */
    private ArrayList<SwitchControllerService.Condition> interceptors = new ArrayList<>();

    private CarStatusManager() {
    }

    /**
     * Lazily builds the single instance. It is synchronized so that two first callers cannot
     * create two instances.
     */
    public synchronized static CarStatusManager getInstance() {
        if (instance == null) {
            instance = new CarStatusManager();
        }
        return instance;
    }

    /**
     * Start-off with setType 0, an empty check-from JSON and source 0.
     */
    public void startOff() {
        startOff(0);
    }


    public void startOff(int setType) {
        startOff(setType, "", 0);
    }

    /**
     * Requests online status 1. The reply always goes to the shared startOffCallback, and the
     * stored keeperId, possibly null, goes along with it.
     */
    public void startOff(int setType, String checkFromInfoJson, int  startWorkFrom) {
        new SetOnlineStatusApi().setOnlineStatus(1, 0, setType, checkFromInfoJson, startWorkFrom, keeperId, startOffCallback);
    }

    /**
     * Returns false without sending anything when there is no access token or an interceptor
     * vetoes. A true result only means the request was sent; the outcome arrives later through
     * notifyEndOffResult.
     */
    public boolean endOff(int setType) {
        if (TextUtil.isBlank(SessionInfo.getInstance().getAccessToken())) {
            return false;
        }

        // The first interceptor whose test() returns true blocks the request and is logged. Later
        // interceptors are not asked.
        for (SwitchControllerService.Condition interceptorItem : interceptors) {
            if (interceptorItem.test()) {
                DriverLogger.getInstance().logFile("CarStatusManager endOff is intercept : " + interceptorItem.toString());
                return false;
            }
        }
        // Both fields are set before the request goes out, so isStartingOff and isEndingOff
        // already reflect it while the call is in flight.
        this.offType = setType;
        this.endOffPending = true;
        // Status 0 means offline. A new callback object is made for each request, unlike
        // startOff's single shared one.
        new SetOnlineStatusApi().setOnlineStatus(0, setType, 0, new EndOffCallback());
        // Sent as soon as the request is issued, before and regardless of the server's answer.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(new Intent("action_reject_taxi_count_clearly"));
        return true;
    }

    /**
     * There is no duplicate check, so adding the same condition twice makes endOff test it twice.
     */
    public void addInterceptor(final SwitchControllerService.Condition condition) {
        interceptors.add(condition);
    }


    /**
     * Shared by every startOff call. Failures wait three seconds on ThreadUtil before they reach
     * the UI and the listeners, while a successful reply is handled at once.
     */
    private ResponseListener<NSetOnlineStatusResponse> startOffCallback = new ResponseListener<NSetOnlineStatusResponse>() {
        @Override
        public void onError(String traceId, final NBaseResponse response) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingManager.getInstance().dismiss();
                    notifyStartOffResult(false, response);
                    // With no response body only the tracker is told, using -1 and the
                    // network-error text. No dialog appears.
                    if (response == null) {
                        CarOmegaTracker.trackSetOnlineStatusError(-1, TextUtil.getString(R.string.driver_sdk_network_error));
                    } else {
                        // Rate-limit errors get no retry dialog, but they are still logged and
                        // tracked.
                        if (RateLimitHelper.isNotLimitError(response)) {
                            // offFrom 1 selects the start-off title and the start-off retry
                            // action.
                            showOffNetworkError(1);
                        }
                        DriverLogger.getInstance().logFile2("startOff | errno |" + response.getErrno() + "| errMsg: " + response.getErrmsg());
                        CarOmegaTracker.trackBeginCheck(StatsProxy.getInstance().getSessionId(), response.getErrmsg());
                        CarOmegaTracker.trackSetOnlineStatusError(response.getErrno(), response.getErrmsg());
                    }
                }
            }, 3 * 1000L);

        }

        @Override
        public void onSuccess(String traceId, final NSetOnlineStatusResponse response) {

            // Dismisses the loading indicator and notifies listeners of failure before returning.
            if (response == null) {
                LoadingManager.getInstance().dismiss();
                notifyStartOffResult(false, response);
                CarOmegaTracker.trackSetOnlineStatusError(-1, TextUtil.getString(R.string.driver_sdk_network_error));
                return;
            }

            //开工成功
            if (response.getErrno() == 0) {
                // The posted event carries the receive-level tips, or an empty string when the
                // server sent none.
                if (response.mLevelModeInfo != null) {
                    CarStatusEvent level = new CarStatusEvent();
                    level.status = response.mLevelModeInfo.mReceiveLevelTips == null ? "" : response.mLevelModeInfo.mReceiveLevelTips;
                    EventBus.getDefault().post(level);
                }
                // The online flag is set before code 9999 is dispatched and before listeners are
                // notified, so a listener reading CarStatusManager2 already sees the driver
                // online.
                CarStatusManager2.getInstance().setOnline(true);
                EventBridgeProxy.getInstance().dispatchCode(9999);
                notifyStartOffResult(true, response);
                applyReceiveLevel(response.mLevelModeInfo);
                applyLevelModeSwitch(response.mLevelModeInfo);
                // Only a positive vehicle_type reaches setRetryCount. A value of 0 or less leaves
                // the current setting unchanged.
                if (response.vehicle_type > 0) {
                    NetworkProxy.getInstance().setRetryCount(response.vehicle_type);
                }
                DriverLogger.getInstance().logFile2("startOff | success");
                CarOmegaTracker.trackBeginCheck(StatsProxy.getInstance().getSessionId(), response.getErrmsg());
                AnalyticsSender.INSTANCE.sendEvent("driver_begin_ck", null);

            } else {
                // For a non-zero errno, handleErrno runs after three seconds and reports the
                // failure to listeners there.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().dismiss();
                        handleErrno(response);
                        CarOmegaTracker.trackSetOnlineStatusError(response.getErrno(), response.getErrmsg());
                    }
                }, 3 * 1000L);
            }
            // Runs for both errno branches. For an error reply the indicator is dismissed now and
            // dismissed again when the delayed task runs.
            LoadingManager.getInstance().dismiss();
        }
    };


    /**
     * One instance is made per endOff call. Both callbacks clear endOffPending and dismiss loading
     * at once, with none of the start-off path's delay.
     */
    private class EndOffCallback implements ResponseListener<NSetOnlineStatusResponse> {

        public EndOffCallback() {
        }

        @Override
        public void onError(String traceId, final NBaseResponse resp) {
            endOffPending = false;
            LoadingManager.getInstance().dismiss();
            notifyEndOffResult(false, resp);
            // A null error body notifies listeners but shows no dialog and logs nothing.
            if (resp != null) {

                if (RateLimitHelper.isNotLimitError(resp)) {
                    showOffNetworkError(0);
                }

                DriverLogger.getInstance().logFile2("endOff | errno |" + resp.getErrno() + "| errMsg: " + resp.getErrmsg());
            }
        }


        @Override
        public void onSuccess(String traceId, final NSetOnlineStatusResponse resp) {
            endOffPending = false;
            LoadingManager.getInstance().dismiss();

            // A null response is reported to listeners as a failure.
            if (resp == null) {
                notifyEndOffResult(false, resp);
                return;
            }

            // Errno 0 completes the end-off, 2212 and 2213 pass intervention data on, and any
            // other errno is a plain failure. The 2212 and 2213 branches never call
            // notifyEndOffResult, so listeners receive no end-off result for them.
            if (resp.getErrno() == 0) {
                //收车成功
                CarStatusManager.this.onEndOffSuccess(resp);
                AnalyticsSender.INSTANCE.sendEvent("driver_end_off", null);
            } else if (resp.getErrno() == 2212) {
                CarStatusManager.this.showOffIntervene(resp);
            } else if (resp.getErrno() == 2213) {
                // A 2213 reply without offInterveneData has no visible effect at all.
                if (resp.offInterveneData != null) {
                    CarEventProxy.getInstance().onOffIntervene(resp.offInterveneData);
                }
            } else {
                //普通错误，toast
                notifyEndOffResult(false, resp);
                ToastUtils.showLongToast(resp.getErrmsg());
                DriverLogger.getInstance().logFile2("endOff | errno |" + resp.getErrno() + "| errMsg: " + resp.getErrmsg());
            }
        }
    }


    /**
     * 收车干预，2212类型错误代码响应
     *
     * @param response 关于收车干预的服务端配置数据
     */
    private void showOffIntervene(NSetOnlineStatusResponse response) {
        String endOffIntervene = offInterveneToJson(response.offInterveneData);
        // A blank JSON, from missing data or a failed serialization, means nothing is sent to
        // CarEventProxy.
        if (!TextUtil.isBlank(endOffIntervene)) {
            CarEventProxy.getInstance().onMessage(endOffIntervene);
        }
    }

    /**
     * 将收车干预数据转为json
     *
     * @param offInterveneData 关于收车干预的服务端配置数据
     * @return 收车干预数据的json，为空或失败时返回空串
     */
    private String offInterveneToJson(NSetOnlineStatusResponse.OffInterveneData offInterveneData) {
        if (offInterveneData == null) {
            return "";
        }
        // Any exception from Gson is swallowed and returned as an empty string, which the caller
        // treats as no data.
        try {
            return new Gson().toJson(offInterveneData);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 收车成功后的处理
     */
    private void onEndOffSuccess(NSetOnlineStatusResponse response) {
        // Mirrors the start-off success order, using the offline flag and code 10000.
        CarStatusManager2.getInstance().setOnline(false);
        EventBridgeProxy.getInstance().dispatchCode(10000);
        notifyEndOffResult(true, response);
        DriverLogger.getInstance().logFile2("endOff | success");
    }


    /**
     * 聆听接单等级
     */
    private void applyReceiveLevel(NSetOnlineStatusResponse.LevelModeInfo mLevelModeInfo) {
        if (mLevelModeInfo == null) {
            return;
        }
        // A null receiveLevelType skips the level, the tag and the timeout together. Otherwise the
        // string is parsed as an int and used both as the stats level and as the network timeout
        // value.
        if (mLevelModeInfo.receiveLevelType != null) {
            StatsProxy.getInstance().setLevel(Integer.parseInt(mLevelModeInfo.receiveLevelType));
            StatsProxy.getInstance().setTag(mLevelModeInfo.receiveLevel);
            NetworkProxy.getInstance().setTimeout(Integer.parseInt(mLevelModeInfo.receiveLevelType));
        }
    }


    private void applyLevelModeSwitch(NSetOnlineStatusResponse.LevelModeInfo levelModeInfo) {
        if (levelModeInfo == null) {
            return;
        }
        // An empty CarStatusEvent is posted when the list has entries but not exactly one is
        // switched on. Switches [1,0,1] reach a count of 2 and post the event, [0,1,0] does not
        // post, and [0,0] posts.
        if (levelModeInfo.mLevelModeSwitchList != null && levelModeInfo.mLevelModeSwitchList.size() > 0) {
            if (!isSingleSwitchOn(levelModeInfo.mLevelModeSwitchList)) {
                EventBus.getDefault().post(new CarStatusEvent());
            }
        }
        // Submitted even when the list is null or empty.
        StatsProxy.getInstance().submit(levelModeInfo.mLevelModeSwitchList);
    }

    /**
     * Returns true only when exactly one item has mSwitch equal to 1. The loop stops at the second
     * match because the answer is already false by then.
     */
    private boolean isSingleSwitchOn(
            NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> list) {
        boolean isSingle = false;
        int count = 0;
        for (NListenModeResponse.CarLevelModeItem item : list) {
            if (item.mSwitch == 1) {
                count++;
                if (count > 1) {
                    break;
                }
            }
        }
        if (count == 1) isSingle = true;

        return isSingle;
    }


    /**
     * Runs on the delayed task for any non-zero start-off errno. Every case ends with the failure
     * notification and the log below, except 22261, 22262 and 22266 when their data is missing.
     * Those return early, so listeners are not told and nothing is logged.
     */
    private void handleErrno(final NSetOnlineStatusResponse response) {
        switch (response.getErrno()) {
            // Errno 2003 both speaks the message and shows it in a non-cancelable confirm dialog.
            case 2003:
                TtsManager.speak(response.getErrmsg());
                showErrorDialog(response.getErrmsg());
                break;
            // These three codes share the intervention bottom sheet built from popupData.
            case 2181:
            case 22263:
            case 5000071:
                showInterveneDialog(response.popupData);
                break;
            // Errno 5711 and 22256 both show the server-described popup dialog.
            case 5711:
                handlePopupData(response.data);
                break;
            case 22256:
                handlePopupData(response.data);
                break;
            case 22213:
                TtsManager.speak(response.getErrmsg());
                ToastUtils.showLongToast(response.getErrmsg());
                break;
            // Errno 22222 only flushes the network proxy and shows nothing.
            case 22222:
                NetworkProxy.getInstance().flush();
                break;
            case 22252:
                // Auto-login is turned off only when an activity is running. The toast appears
                // either way.
                Activity topActivity = BaseRawActivity.getRunningActivity();
                if (topActivity != null) {
                    ConfigServiceProxy.getInstance().setAutoLogin(topActivity, false);
                }
                ToastUtils.showLongToast(response.getErrmsg());
                break;
            case 2225601:
                EventBus.getDefault().post(response.mDriverStatusInfo);
                break;
            case 506007:
                EventBus.getDefault().post(response.mUpradeInfo);
                break;
            // Without data this returns before notifying listeners.
            case 22261:
                if (response.data == null) {
                    return;
                }
                handleFaceVerify(response);
                break;
            case 22262:
                if (response.data == null) {
                    return;
                }
                // need_verify 1 starts face verification with the face code, then shows the message.
                if (response.data.need_verify == 1) {
                    LoginServiceProxy.getInstance().onAccountChanged(response.data.faceCode);
                    showErrorDialog(response.getErrmsg());
                }
                break;
            case 22266:
                if (response.safety_god_data == null) {
                    return;
                }
                Activity activity = BaseRawActivity.getRunningActivity();
                // keeperId is stored only when an activity is available. A reply that arrives with
                // no running activity leaves the previous keeperId in place.
                if (activity != null && response.safety_god_data != null) {
                    keeperId = response.safety_god_data.keeper_id;
                    CarUiProxy.getInstance().onIntervene(response.safety_god_data, activity);
                }
                break;

            case 22280:
                showGovernanceDialog(response.governAnceData);
                break;
            // Errno 32100 hands the whole response to OnlineStatusProxy.
            case 32100:
                OnlineStatusProxy.getInstance().onResponse(response);
                break;

            case 112301:
                CheckTerms terms = response.minos_data;
                // The terms dialog appears only when minos_data exists and its isDisplay() returns
                // true.
                if (terms != null && terms.isDisplay()) {
                    PrivacyPolicyManager.getInstance().showTermsDialog(terms);
                }
                break;
            default:
                // Unlisted codes get an immediate toast of the server message.
                ToastUtils.showLongToastImmediate(response.getErrmsg());
                break;
        }
        notifyStartOffResult(false, response);
        DriverLogger.getInstance().logFile2("startOff | errno |" + response.getErrno() + "| errMsg: " + response.getErrmsg());
    }

    private void showGovernanceDialog(final NSetOnlineStatusResponse.GovernAnceData governAnceData) {
        if (governAnceData == null) {
            return;
        }
        // Needs a live activity. When the current one is missing, destroyed or finishing, nothing
        // is shown.
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final BottomPopupWindow popupWindow = new BottomPopupWindow(activity);
        popupWindow.setTitleWithAction(true, governAnceData.title, false, null, false);

        GlobalTextView contentTextView = new GlobalTextView(activity);
        // Uses 16dp on both sides, 10dp at the bottom and no top padding.
        contentTextView.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f),
                ScreenUtils.dpToPx(10f));
        contentTextView.setTextSize(16f);
        contentTextView.setGravity(Gravity.START | Gravity.TOP);
        contentTextView.setText(governAnceData.content);

        popupWindow.setContentView(contentTextView);
        popupWindow.setButtonGroup(new GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
                .withButton1(governAnceData.btnTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The button closes the popup and also posts the same governance data on
                        // EventBus.
                        popupWindow.dismiss();
                        EventBus.getDefault().post(governAnceData);
                    }
                }).withUnionStyle(0)
                .build());
        popupWindow.show();
    }

    private void handleFaceVerify(final NSetOnlineStatusResponse response) {
        // Reads response.data before the null check below; the only caller has already returned on
        // null data. Face verification starts only for a logged-in driver with need_verify 1.
        // Otherwise the server message is toasted.
        if (response.data.need_verify == 1 && LoginServiceProxy.getInstance().isLoggedIn()) {
            if (response.data != null) {
                LoginServiceProxy.getInstance().onAccountChanged(response.data.faceSessionId);
            }
        } else {
            ToastUtils.showLongToast(response.getErrmsg());
        }
    }

    private void handlePopupData(final NSetOnlineStatusData data) {
        BaseRawActivity activity = BaseRawActivity.getTopActivity();

        if (activity == null || data == null) {
            return;
        }

        // A blank left label means a one-button dialog that uses only the right label and URL.
        if (TextUtil.isBlank(data.btn_left)) {
            showSingleButtonDialog(data, activity);
        } else {
            showTwoButtonDialog(data, activity);
        }
    }

    private void showSingleButtonDialog(final NSetOnlineStatusData data, final Context context) {

        GlobalDialog dialog = new GlobalDialog(context);
        dialog.setTitle(data.dialog_msg);
        dialog.setMessage(data.dialog_msg_desc);
        dialog.setButtons(new GlobalDialogAction(data.btn_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens right_url only when it is non-blank.
                if (!TextUtil.isBlank(data.right_url) && context != null) {
                    HybridRouterProxy.getInstance().openWebView(context, data.right_url);
                }
            }
        }));
        // Back presses and outside touches cannot dismiss this dialog. The two-button variant does
        // not set this.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showErrorDialog(final String message) {
        Activity activity = BaseRawActivity.getRunningActivity();
        // Skipped silently when no activity is running or the message is blank.
        if (activity == null || TextUtil.isBlank(message)) {
            return;
        }
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setTitle(message);
        dialog.setButtons(
                new GlobalDialogAction(activity.getString(R.string.driver_sdk_confirm)));
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showTwoButtonDialog(final NSetOnlineStatusData data, final Context context) {

        GlobalDialog dialog = new GlobalDialog(context);
        dialog.setTitle(data.dialog_msg);
        dialog.setMessage(data.dialog_msg_desc);
        dialog.setButtons(
                new GlobalDialogAction(data.btn_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtil.isBlank(data.right_url) && context != null) {
                            HybridRouterProxy.getInstance().openWebView(context, data.right_url);
                        }
                    }
                }),
                new GlobalDialogAction(data.btn_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button mirrors the right one, using left_url.
                        if (!TextUtil.isBlank(data.left_url) && context != null) {
                            HybridRouterProxy.getInstance().openWebView(context, data.left_url);
                        }
                    }
                })
        );
        dialog.show();
    }

    public boolean isStartingOff() {
        // Compares offType, which endOff sets from its setType, against 1.
        return offType == 1;
    }

    public void setOffType(int offType) {
        this.offType = offType;
    }

    public boolean isEndingOff() {
        return endOffPending;
    }


    /**
     * offFrom 1 means start-off and any other value means end-off. That choice sets both the title
     * and the action broadcast on Retry.
     */
    public void showOffNetworkError(final int offFrom) {
        if (BaseRawActivity.getTopActivity() == null) {
            return;
        }
        // Any Throwable while building or showing the dialog is swallowed, so a failure simply
        // shows nothing.
        try {
            final GlobalDialog dialog = new GlobalDialog(BaseRawActivity.getTopActivity(), DarkModeManager.instance.shouldApplyDarkMode());
            dialog.setCancelable(false);
            dialog.setTitle((offFrom == 1) ? DriverApplication.getInstance().getString(R.string.driver_sdk_dialog_start_off_network_error) :
                    DriverApplication.getInstance().getString(R.string.driver_sdk_dialog_end_off_network_error));
            dialog.setButtons(
                    new GlobalDialogAction(DriverApplication.getInstance().getString(R.string.driver_sdk_dialog_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores rapid repeat taps, so one press sends one broadcast.
                            if (SystemUtil2.isDoubleClick()) {
                                return;
                            }
                            Intent intent = new Intent();
                            if (offFrom == 1) {
                                intent.setAction(ACTION_START_OFF_FROM_RETRY);
                            } else {
                                intent.setAction(ACTION_END_OFF_FROM_RETRY);
                            }
                            // Retry does not call startOff or endOff itself. It only broadcasts
                            // the matching action.
                            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                        }
                    }),
                    new GlobalDialogAction(DriverApplication.getInstance().getString(R.string.driver_sdk_dialog_got_it))
            );
            dialog.show();
        } catch (Throwable e) {
        }
    }

    private void showInterveneDialog(final InterveneInfo info) {

        final BaseRawActivity activity = BaseRawActivity.getTopActivity();
        if (activity == null || info == null) {
            return;
        }
        // With no options, no dialog is shown.
        if (ListUtil.isEmpty(info.options)) {
            return;
        }
        InterveneOption confirmOpt;
        InterveneOption middleOpt = null;
        InterveneOption cancelOpt = null;

        List<InterveneOption> options = info.options;
        // This default covers a single option, and also four or more options, where only the first
        // is used.
        confirmOpt = options.get(0);
        // With two options, the first becomes confirm only if its type is 1. Otherwise the second
        // becomes confirm whatever its type. For example, types [2,1] give confirm = second and
        // cancel = first.
        if (options.size() == 2) {
            if (options.get(0).type == 1) {
                confirmOpt = options.get(0);
                cancelOpt = options.get(1);
            } else {
                confirmOpt = options.get(1);
                cancelOpt = options.get(0);
            }

        } else if (options.size() == 3) {
            // Three options map in list order to confirm, middle and cancel.
            confirmOpt = options.get(0);
            middleOpt = options.get(1);
            cancelOpt = options.get(2);
        }

        // These labels stay null when there is no middle or cancel option.
        String middle = middleOpt == null ? null : middleOpt.text;
        String cancel = cancelOpt == null ? null : cancelOpt.text;

        CarOmegaTracker.trackPopupSwitch(info.popup_type);

        final InterveneOption finalMiddleOpt = middleOpt;
        final InterveneOption finalCancelOpt = cancelOpt;
        final InterveneOption finalConfirmOpt = confirmOpt;
        CommonBottomDialog dialog = new CommonBottomDialog(BaseRawActivity.getTopActivity());
        dialog.showContent(info.title, HtmlColorUtil.colorMarkupText(info.context), confirmOpt.text, middle, cancel, null, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
                // Confirm opens its URL without a blank check, then closes the dialog and tracks
                // the click.
                WebUtils.openWebView(activity, finalConfirmOpt.url, false);
                dialog.dismiss();
                CarOmegaTracker.trackButtonClick(finalConfirmOpt.button_type, finalConfirmOpt.type);
            }

            @Override
            public void onMiddleClick(CommonBottomDialog dialog) {
                // Middle opens its URL only when it is non-blank, but it always tracks the click
                // and closes the dialog.
                if (finalMiddleOpt != null && !TextUtil.isBlank(finalMiddleOpt.url)) {
                    WebUtils.openWebView(activity, finalMiddleOpt.url, false);
                }
                CarOmegaTracker.trackButtonClick(finalMiddleOpt.button_type, finalMiddleOpt.type);
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {
                dialog.dismiss();
                // Cancel always closes the dialog, but opens a URL and tracks only when a cancel
                // option exists.
                if (finalCancelOpt != null) {
                    WebUtils.openWebView(activity, finalCancelOpt.url, false);
                    CarOmegaTracker.trackButtonClick(finalCancelOpt.button_type, finalCancelOpt.type);
                }
            }
        });

    }

    public void addListener(final SwitchControllerService.StateListener listener) {
        if (listener != null) {
            // The key is the hashCode, and removeListener uses the same key, so it removes
            // whichever listener currently holds that hash.
            int hash = listener.hashCode();
            listeners.append(hash, listener);
        }
    }

    public void removeListener(final SwitchControllerService.StateListener listener) {
        if (listener != null) {
            int hash = listener.hashCode();
            listeners.remove(hash);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }


    /**
     * Listeners implementing this interface get both the result and the response. Plain
     * StateListeners get only the boolean.
     */
    public interface OffStatusListener extends SwitchControllerService.StateListener {

        void onStartOffResult(final boolean result, final NBaseResponse response);

        void onEndOffResult(final boolean result, final NBaseResponse response);
    }

    public void notifyStartOffResult(final boolean result, final NBaseResponse response) {
        // Walks from the highest key down, so listeners are called in descending hashCode order
        // rather than in the order they were added.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            SwitchControllerService.StateListener listener = listeners.valueAt(i);
            if (listener != null) {
                if (listener instanceof OffStatusListener) {
                    ((OffStatusListener) listener).onStartOffResult(result, response);
                } else {
                    // Plain listeners receive start-off results through onEnabledChanged.
                    listener.onEnabledChanged(result);
                }
            }
        }
    }

    public void notifyEndOffResult(final boolean result, final NBaseResponse response) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            SwitchControllerService.StateListener listener = listeners.valueAt(i);
            if (listener != null) {
                if (listener instanceof OffStatusListener) {
                    ((OffStatusListener) listener).onEndOffResult(result, response);
                } else {
                    // Plain listeners receive end-off results through onActiveChanged.
                    listener.onActiveChanged(result);
                }
            }
        }
    }
}
