/*
 * Keeps one shared manager that turns the cached order settings in OrderSetting into a
 * ListenModeInfo, uploads a changed listen-mode setting through ListenModeUploader, and writes a
 * successful server reply back into OrderSetting. A request is sent only when the outgoing info
 * differs from a fresh snapshot of the cache. On success the reply is cached first;
 * handleListenModeResponse then reacts to its error number with toasts, a dialog or a link-online
 * broadcast, and any last alert is spoken and shown. Server defaults stored by saveDefaultValues
 * drive checkResetSetting, which rebuilds the snapshot, pulls hidden options back to those
 * defaults and uploads the result when anything changed.
 */
package com.didiglobal.driver.order.setting;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.listen.ListenModeInfo;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.google.gson.Gson;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.ArrayList;

/**
 * 听单设置管理器（单例），负责上传听单设置并缓存接口返回的听单信息。
 */
public final class ListenModeManager {
    private static final String TAG = ListenModeManager.class.getSimpleName();
    /**
     * Busy flag held for callers through setRequesting and isRequesting; no other method in this
     * class reads or changes it.
     */
    private boolean requesting = false;

    private ListenModeManager() {
    }

    private static ListenModeManager instance;

    /**
     * Shared Gson used by buildListenSettings to serialize the car level mode list into
     * carLevelJson.
     */
    private Gson gson = new Gson();

    /**
     * 单例
     *
     * @return 单例
     */
    public synchronized static ListenModeManager getInstance() {
        // Lazy creation is guarded by the synchronized method, so concurrent first calls still get
        // a single instance.
        if (instance == null) {
            instance = new ListenModeManager();
        }
        return instance;
    }

    private int retryLimit = 3;

    /**
     * 发送广播使听单页按钮更新
     */
    public void sendListenBtnUpdate() {
        // Local broadcast in the application context with no extras; only receivers registered for
        // this action in the same process get it.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).
                sendBroadcast(new Intent("action_update_listen_btn_txt"));
    }

    /**
     * 根据本地缓存构建听单对象
     *
     * @return 听单对象
     */
    public ListenModeInfo buildListenSettings() {

        // Every call reads the current cache and returns a new object, so checkResetSetting can
        // change one snapshot while comparing it against another.
        OrderSetting os = OrderSetting.getInstance();

        final ListenModeInfo info = new ListenModeInfo();
        info.destEditNum = os.getAutoGrabFlag();
        info.bookEndTime = os.getAsyncToTime();
        info.bookStartTime = os.getAsyncFromTime();
        info.receiveLevelType = os.getCarLevelIdx();
        info.listenDistance = os.getDestAddress();
        info.directInfoUrl = os.getDestName();
        info.longitude = os.getDestLat();
        info.latitude = os.getDestLng();
        info.regionStartTime = os.getDestStartTime();
        info.showStartTime = os.getShowStartTime();
        info.grabMode = os.getDestTimesFlag();
        info.mode = os.getOrderMode();
        info.carpoolTip = os.getOrderDist();
        info.destTimesFlag = os.getOrderAssignGrab();
        info.showDest = os.getOrderSetSpFlag();
        info.directFlag = os.getOnlyFemalePassenger();
        info.maxRegionNum = os.getOrderSetIsDirect();
        info.rideRegion = os.getRideRegionStr();
        info.showAutoGrab = os.getShowAutoGrab();
        info.showInter = os.isKeyShowInter();
        info.levelModeSwitch = os.getKeyListenInterCarpool();
        info.levelIds = os.getListenInterRouteIds();
        info.onlyFemalePassenger = os.getOnlyFemalePassenger();
        info.showCarpool = os.getListenAirportStationFlag();
        info.pairRouteIds = os.getReceiveLevels();
        final ArrayList<?> carLevelModeInfos = os.getCarLevelModeList();
        // carLevelJson is filled only for a non-null, non-empty list; for an empty list it keeps
        // whatever default ListenModeInfo gives it.
        if (carLevelModeInfos != null && carLevelModeInfos.size() > 0) {
            info.carLevelJson = gson.toJson(carLevelModeInfos);
        }
        final NListenModeResponse.RestrictSwitch restrictSwitch = os.getRestrictSwitch();
        // A missing restrict switch is reported as 0 rather than left unset.
        info.showListenDest = restrictSwitch == null ? 0 : restrictSwitch.switch_status;
        return info;
    }

    /**
     * 上传听单模式
     *
     * @param info 上传的相关信息
     */
    public void setListenMode(final ListenModeInfo info) {
        // Error replies are already toasted and logged in sendListenModeRequest, so the error
        // branch here adds nothing; on success the reply is handled before its last alert is
        // shown.
        sendListenModeRequest(info, new ResponseListener<NListenModeResponse>() {
            @Override
            public void onSuccess(final String s, final NListenModeResponse nListenModeResponse) {
                handleListenModeResponse(info, nListenModeResponse);
                showLastAlert(nListenModeResponse);
            }

            @Override
            public void onError(final String s, final NBaseResponse nBaseResponse) {
            }
        });
    }

    /**
     * 上传听单模式接口，提供有返回的回调结果。
     *
     * @param info 上传的相关信息
     * @param callback 回调
     */
    public void setListenModeWithCallback(final ListenModeInfo info, final ListenModeCallback callback) {
        // Same flow as setListenMode, but the outcome is reported; when the info equals the cached
        // settings no request is made and neither callback method is ever called, so a caller must
        // not wait on it unconditionally.
        sendListenModeRequest(info, new ResponseListener<NListenModeResponse>() {
            @Override
            public void onError(final String s, final NBaseResponse nBaseResponse) {
                // onFailure is only reached when a request was actually sent.
                callback.onFailure();
            }

            @Override
            public void onSuccess(final String s, final NListenModeResponse nListenModeResponse) {
                handleListenModeResponse(info, nListenModeResponse);
                showLastAlert(nListenModeResponse);
                // Called after the reply has been cached and handled, whatever error number
                // handleListenModeResponse found in it.
                callback.onSuccess();
            }
        });
    }

    /**
     * 展示接口返回的最后提示文本
     *
     * @param listenModeResponse 接口返回内容
     */
    private void showLastAlert(NListenModeResponse listenModeResponse) {
        String lastAlert = listenModeResponse.mLastAlert;
        DriverApplication instance = DriverApplication.getInstance();
        // Speaks and toasts only a non-blank alert, and only once the application instance exists;
        // speech uses push-message priority.
        if (!TextUtil.isBlank(lastAlert) && instance != null) {
            TtsManager.speakWithPriority(lastAlert, Priority.PUSH_MSG);
            ToastUtils.showMidToast(lastAlert);
        }
    }

    /**
     * 制造接口请求，设置与本地缓存相同时不请求
     * @param info 对象
     * @param responseListener 回调的监听
     */
    private void sendListenModeRequest(final ListenModeInfo info, final ResponseListener<NListenModeResponse> responseListener) {
        // isDifferentFrom compares against a fresh snapshot of the cache; if nothing changed, the
        // method returns without calling responseListener at all.
        if (!info.isDifferentFrom(buildListenSettings())) {
            return;
        }
        // A new uploader is created for every request; responseListener may be null, which each
        // branch checks before forwarding.
        new ListenModeUploader().uploadListenMode(info, new ResponseListener<NListenModeResponse>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                // A null error response is forwarded to the caller here without a toast or log.
                if (nBaseResponse == null) {
                    if (responseListener != null) {
                        responseListener.onError(s, null);
                    }
                    return;
                }
                // A non-null error reply is shown as a long toast with its message and logged with
                // message and error number before being forwarded.
                ToastUtils.showLongToast(nBaseResponse.getErrmsg());
                DriverLogger.getInstance().logFile2("setListenMode error. errMsg: "
                        + nBaseResponse.getErrmsg() + " errCode: " + nBaseResponse.getErrno());
                if (responseListener != null) {
                    responseListener.onError(s, nBaseResponse);
                }
            }

            @Override
            public void onSuccess(String s, NListenModeResponse listenModeResponse) {
                // The reply is written to OrderSetting before the caller's listener runs, so
                // handleListenModeResponse sees the updated cache; for example, the 22245 toast is
                // formatted with the destMaxEditNum just saved from this same reply.
                saveListenModeResponse(listenModeResponse);
                if (responseListener != null) {
                    responseListener.onSuccess(s, listenModeResponse);
                }
            }
        });
    }

    /**
     * 比较听单模式与当前设置
     * @param info 设置对象
     */
    public void checkListenModeChange(ListenModeInfo info) {
        ListenModeInfo current = buildListenSettings();
        if (info.mode != current.mode || !info.carpoolTip.equals(current.carpoolTip)) {
            if (current.mode == info.mode && 3 == info.mode) {
                return;
            }
            if (3 == info.mode) {
            }
        }
    }

    /**
     * 默认设置恢复重置，包括目的地。
     * @param ignoreKill 是否需要忽略关闭强制检查
     */
    public void checkResetSetting(boolean ignoreKill) {
        // Each option below is reset to its server default when its control is not shown to the
        // driver, or unconditionally when ignoreKill is true.
        final OrderSetting orderSetting = OrderSetting.getInstance();
        final int defaultGrabMode = orderSetting.getDefaultGrabMode();
        final int defaultAutoGrabFlag = orderSetting.getDefaultAutoGrabFlag();

        // 本地默认值无效时过滤恢复操作
        if (defaultGrabMode == -1 || defaultAutoGrabFlag == -1) {
            // saveDefaultValues stores defaults only when none of them is -1, so -1 here means
            // usable defaults are not present and nothing is reset.
            DriverLogger.getInstance().d3(TAG, "checkResetSetting filter: local default value is invalid");
            return;
        }
        // 强制检查时开关未激活，直接过滤恢复操作
        if (ignoreKill && !SwitchController.getInstance().isActive()) {
            // With ignoreKill set, nothing is reset while SwitchController reports inactive;
            // without ignoreKill this check is skipped.
            return;
        }

        // compareInfo stays as cached and resetInfo collects the changes; their difference at the
        // end decides whether an upload happens.
        ListenModeInfo compareInfo = buildListenSettings();
        // 相同的内置一份用于重置的对象
        ListenModeInfo resetInfo = buildListenSettings();

        // 检测抢单模式
        if (!orderSetting.isOrderShowAssign() || ignoreKill) {
            // This must run before the destination check, because destShown reads
            // resetInfo.grabMode after the possible reset.
            if (resetInfo.grabMode != defaultGrabMode) {
                resetInfo.grabMode = defaultGrabMode;
                DriverLogger.getInstance().d3(TAG, "checkResetSetting reset grab_mode:" + resetInfo.grabMode);
            }
        }

        // 检测是否需要清空目的地
        final boolean destShown = (resetInfo.mode != 2 &&
                ((resetInfo.grabMode == 1 && OrderSetting.getInstance().isOrderShowDest())
                || (resetInfo.grabMode == 0 && OrderSetting.getInstance().isOrderCompetShowDest())));
        // destShown needs a mode other than 2 and the destination option shown for the current
        // grab mode: grab mode 1 uses isOrderShowDest, grab mode 0 uses isOrderCompetShowDest, and
        // any other grab mode counts as not shown. Example: mode 1, grabMode reset to 0 and
        // competShowDest false give false, so a cached destination is cleared.
        if (!destShown || ignoreKill) {
            if (resetInfo.longitude != 0 || resetInfo.latitude != 0
                    || !TextUtil.isBlank(resetInfo.listenDistance) || !TextUtil.isBlank(resetInfo.directInfoUrl)) {
                // Clearing also sets regionStartTime to -1, but only when some destination field
                // was set; an already empty destination is left untouched.
                resetInfo.longitude = 0;
                resetInfo.latitude = 0;
                resetInfo.listenDistance = "";
                resetInfo.directInfoUrl = "";
                resetInfo.regionStartTime = -1;
                DriverLogger.getInstance().d3(TAG, "checkResetSetting clear dest");
            }
        }

        // 检测自动抢单
        if (orderSetting.getShowAutoGrab() != 1 || ignoreKill) {
            // The auto grab flag falls back to its default unless the auto grab switch is shown
            // (value 1), or always with ignoreKill.
            if (resetInfo.destEditNum != defaultAutoGrabFlag) {
                resetInfo.destEditNum = defaultAutoGrabFlag;
                DriverLogger.getInstance().d3(TAG, "checkResetSetting reset auto_grab_flag:" + resetInfo.destEditNum);
            }
        }

        // 检查是否有接单字段 dm 选项
        if (orderSetting.isReceiveDmSet()) {
            // dm 开关未显示或强制检查时
            if (OrderSetting.getInstance().getShowDm() != 1 || ignoreKill) {
                // 按默认值添加或去掉 1900
                if (orderSetting.getDefaultReceiveDm() == 1) {
                    // 没有 1900 时添加
                    if (!resetInfo.containsId("1900")) {
                        // Id 1900 is made present when the default receive dm is 1 and absent
                        // otherwise; the containsId checks keep it from being added twice or
                        // removed when missing.
                        resetInfo.addId("1900");
                        DriverLogger.getInstance().d3(TAG, "checkResetSetting reset receive level add dm:1900 - mCarReceiveLevels:" + resetInfo.pairRouteIds);
                    }
                } else {
                    // 包含 1900 时去掉
                    if (resetInfo.containsId("1900")) {
                        resetInfo.removeId("1900");
                        DriverLogger.getInstance().d3(TAG, "checkResetSetting reset receive level remove dm:1900 - mCarReceiveLevels:" + resetInfo.pairRouteIds);
                    }
                }
            }
        }

        // 已经切换重置了需要再次请求后台
        if (compareInfo.isDifferentFrom(resetInfo)) {
            // A destination that the reset keeps is the cached one, put back with the same getter
            // mapping as buildListenSettings. A cleared destination is sent cleared, with the
            // regionStartTime -1 set above.
            if (destShown && !ignoreKill) {
                resetInfo.longitude = OrderSetting.getInstance().getDestLat();
                resetInfo.latitude = OrderSetting.getInstance().getDestLng();
                resetInfo.listenDistance = OrderSetting.getInstance().getDestAddress();
                resetInfo.directInfoUrl = OrderSetting.getInstance().getDestName();
            }
            DriverLogger.getInstance().d3(TAG, "checkResetSetting listen mode is changed, start request");
            // Goes through setListenMode, which compares resetInfo with the cache once more, then
            // caches and handles the reply; an error is only toasted and logged.
            getInstance().setListenMode(resetInfo);
        }
    }

    /**
     * 根据听单接口返回的内容解析默认值
     *
     * @param nBaseResponse 接口返回内容
     */
    public void saveDefaultValues(NBaseResponse nBaseResponse) {
        // Only listen-mode replies are processed, and the reply is cached first even when its
        // defaults turn out to be invalid.
        if (nBaseResponse instanceof NListenModeResponse) {
            final NListenModeResponse response = (NListenModeResponse) nBaseResponse;
            saveListenModeResponse(response);
            // errno 0 and 22245 are both treated as success here, matching saveListenModeResponse.
            final int errno = response == null ? -1 : response.getErrno();
            if (errno == 0 || errno == 22245) {
                final OrderSetting instance = OrderSetting.getInstance();
                // 获取默认本地默认值
                final int defaultGrabMode = response.mDefaultGrabMode;
                final int defaultAutoGrabFlag = response.mDefaultAutoGrabFlag;
                instance.setShowDm(response.show_dm);
                final int defaultReceiveDm = response.default_receive_dm;
                // The defaults are stored as a group only when all three are valid. Example: grab
                // mode 1, auto grab 0 and receive dm -1 store nothing, though show_dm above is
                // still saved. checkResetSetting then runs against the defaults just written.
                if (defaultGrabMode != -1 && defaultAutoGrabFlag != -1 && defaultReceiveDm != -1) {
                    DriverLogger.getInstance().d3(TAG, "save default value");
                    instance.setDefaultGrabMode(defaultGrabMode);
                    instance.setDefaultAutoGrabFlag(defaultAutoGrabFlag);
                    instance.setDefaultReceiveDm(defaultReceiveDm);
                    // 接口成功后立即检测是否需要重置
                    checkResetSetting(false);
                }
            }
        }
    }

    /**
     * 解析接口返回值，并缓存到本地
     * @param response 返回数据解析类
     */
    public void saveListenModeResponse(NListenModeResponse response) {
        // A null reply maps to -1 and is ignored; only errno 0 or 22245 update the cache.
        final int errno = response == null ? -1 : response.getErrno();
        if (errno == 0 || errno == 22245) {
            final OrderSetting instance = OrderSetting.getInstance();
            instance.setOrderMode(response.mListenMode);
            final NListenModeResponse.CarLevel carLevel = response.mCarLevel;
            instance.setCarLevelModeList(response.mLevelModeSwitchList);
            SettingsProxy.getInstance().setLabel(response.mReceiveLevelTips);
            NListenModeResponse.AddrInfo addrInfo = response.mAddrInfo;
            // Destination fields are overwritten only when the reply carries address info;
            // otherwise the cached destination stays.
            if (addrInfo != null) {
                instance.setDestName(addrInfo.mDestName);
                instance.setDestAddress(addrInfo.mDestAddress);
                instance.setDestLat(addrInfo.mDestLat);
                instance.setDestLng(addrInfo.mDestLng);
            }
            // Without car level info, setDefCarLevel receives null for both values.
            String defaultLevel = null;
            String levelInfo = null;
            if (carLevel != null) {
                defaultLevel = carLevel.mDefaultLevel;
                levelInfo = carLevel.mLevelInfo;
            }
            instance.setDestRemainingNum(response.dest_remaining_num);
            instance.setDefCarLevel(defaultLevel, levelInfo);
            instance.setReceiveLevels(response.mReceiveLevel);
            instance.setReceiveLevelsType(response.mReceiveLevelType);
            instance.setOrderDist(response.mListenDistance);
            instance.setDistanceConf(response.mDistanceConfig);
            instance.setAsyncFromTime(response.mBookStime);
            instance.setAsyncToTime(response.mBookEtime);
            instance.setKeyListenInterCarpool(response.listen_inter_carpool);
            instance.setKeyShowInter(response.show_inter);
            instance.setListenInterRoute(response.listen_pair_routes);
            instance.setOrderSetSpFlag(response.mListenCarpoolMode);
            instance.setOrderSetShowSp(response.mShowCarpool);
            instance.setOrderSetCarpoolText(response.mCarpoolValueDesc);
            instance.setOrderSetCarpoolGuideUrl(response.mCarpoolGuideUrl);
            instance.setOrderSetCarpoolGuideTip(response.mCarpoolGuideTip);
            instance.setDestMaxEditNum(response.mDestMaxEditNum);
            instance.setOrderShowAssign(response.mShowAssign);
            instance.setOrderShowDest(response.mShowDest);
            instance.setAllRideRegionList(response.mAllRideRegion);
            instance.setRideRegionStr(response.mRideRegion);
            instance.setMaxRegionNum(response.mMaxRegionNum);
            instance.setFemaleCarLabelSwitch(response.mShowFemaleCarLabelSwitch);
            instance.setOnlyFemalePassenger(response.mOnlyFemalePassenger);
            instance.setShowAutoGrab(response.mShowAutoGrab);
            instance.setOrderAssignGrab(response.mGrabMode);
            instance.setOrderCompetShowDest(response.mCompetShowDest);
            instance.setOrderSetIsDirect(response.is_direct);
            // 直达区开关
            instance.setOrderSetShowDirect(response.show_direct);
            // 听单入口按钮开关
            instance.setOrderSetShowListenMode(response.show_listen_mode);
            // The region start time is stored twice: as the current destination start time and as
            // a separate comparison copy.
            instance.setDestStartTime(response.mRegionStartTime);
            instance.setCompareDestStartTime(response.mRegionStartTime);
            instance.setShowStartTime(response.mShowStartTime);
            // 自动抢单是否打开
            instance.setAutoGrabFlag(response.mAutoGrabFlag);
            // 是否显示直达区的详情入口
            instance.setShowDirectDetail(response.show_direct_detail);
            // 跳转到直达区详情的URL地址
            instance.setDirectInfoUrl(response.mDirectInfoUrl);
            // 听单目的地开关
            instance.setShowListenDest(response.mShowListenDest);
            // 听单目的地标签
            instance.setListenDestFlag(response.mListenDestFlag);
            // 机场/车站开关
            instance.setShowListenAirportStation(response.mShowListenAirportStation);
            // 机场/车站接口下发字段
            instance.setListenAirportStationFlag(response.mShowListenAirportStationFlag);
            // 限流开关
            instance.setRestrictSwitch(response.restrictSwitch);
            instance.clearAll();
        }
    }

    /**
     * 处理听单返回时的提示
     * @param realNeedListenInfo 请求的听单设置
     * @param realNeedListenResponse 接口返回内容
     */
    private void handleListenModeResponse(ListenModeInfo realNeedListenInfo, NListenModeResponse realNeedListenResponse) {
        if (realNeedListenInfo == null) {
            return;
        }
        // Errors 0 and 22245 both persist the requested car level index and may broadcast link
        // online; 22245 also toasts its message as a format string filled with the cached
        // destMaxEditNum, so a "%d" in the message becomes that number.
        switch (realNeedListenResponse.getErrno()) {
            case 0:
                persistListenValue(realNeedListenInfo);
                broadcastLinkOnline();
                break;
            case 22245:
                final int destMaxEditNum = OrderSetting.getInstance().getDestMaxEditNum();
                ToastUtils.showLongToast(String.format(realNeedListenResponse.getErrmsg(), destMaxEditNum));
                persistListenValue(realNeedListenInfo);
                broadcastLinkOnline();
                break;
            case 22253:
            case 22255:
                // Without a top activity the method returns here, so this path skips the log at
                // the end.
                if (BaseRawActivity.getTopActivity() == null) {
                    return;
                }
                // Non-cancelable dialog titled with the error message, with a single confirm
                // button.
                GlobalDialog dialog = new GlobalDialog(BaseRawActivity.getTopActivity());
                dialog.setTitle(realNeedListenResponse.getErrmsg());
                dialog.setCancelable(false);
                dialog.setButtons(new GlobalDialogAction(BaseRawActivity.getTopActivity().getString(com.didiglobal.driver.au.R.string.driver_sdk_confirm)));
                dialog.show();
                break;
            case 22222:
                // No break: after the popup, the default branch also toasts the error message.
                GrabModeRemindPopup.showGrabModeRemind();
                // 继续提示错误信息
            default:
                ToastUtils.showLongToast(realNeedListenResponse.getErrmsg());
                break;
        }
        // Logged for every error number except the 22253/22255 case with no activity on top, and
        // except a null info, which returns earlier.
        DriverLogger.getInstance().logFile2("setListenMode onReceiveResponse. errMsg: "
                + realNeedListenResponse.getErrmsg() + " errCode: " + realNeedListenResponse.getErrno());
    }

    private void persistListenValue(ListenModeInfo realNeedListenInfo) {
        // Only the car level index from the request is persisted locally; the other fields come
        // from the cached reply.
        OrderSetting.getInstance().setCarLevelIdx(realNeedListenInfo.receiveLevelType);
    }

    /**
     * 发送长链上线广播
     */
    private void broadcastLinkOnline() {
        // Sent only when SwitchController reports enabled, a separate check from the isActive test
        // used by checkResetSetting.
        if (SwitchController.getInstance().isEnabled()) {
            Intent intentLink = new Intent("action_link_state_online");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intentLink);
        }
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 保存接口返回的目的地信息
     */
    public void saveDestAddress(NBaseResponse nBaseResponse) {
        // Stricter than saveListenModeResponse: only errno 0 counts, so 22245 is ignored, and
        // nothing changes unless address info is present; besides the destination, it also updates
        // the remaining count and the dest times flag.
        if (nBaseResponse instanceof NListenModeResponse && nBaseResponse.getErrno() == 0) {
            final NListenModeResponse response = (NListenModeResponse) nBaseResponse;
            NListenModeResponse.AddrInfo addrInfo = response.mAddrInfo;
            if (addrInfo != null) {
                final OrderSetting instance = OrderSetting.getInstance();
                instance.setDestName(addrInfo.mDestName);
                instance.setDestAddress(addrInfo.mDestAddress);
                instance.setDestLat(addrInfo.mDestLat);
                instance.setDestLng(addrInfo.mDestLng);
                instance.setDestRemainingNum(response.dest_remaining_num);
                instance.setDestTimesFlag(response.mDestTimesFlag);
                instance.clearAll();
            }
        }
    }

    /**
     * 设置听单模式的回调数据
     */
    public interface ListenModeCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailure();
    }
}
