/*
 * Exposes feature flags and numeric settings read from remote experiments through one shared
 * ApolloSwitches instance. Each method queries its experiment at call time and falls back to a
 * fixed default when the experiment is not allowed, so results can change between calls and
 * nothing is cached here. Several flags need both an allowed experiment and a parameter equal to
 * 1. The two timing getters convert seconds to milliseconds.
 */
package com.didiglobal.driver.apollo;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.log.ApolloLog;
import com.didiglobal.driver.core.support.config.apollo2.FeatureToggles;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.DriverPreferences;

public class ApolloSwitches extends FeatureToggles {

    /**
     * Created on the first call and reused afterwards; getInstance simply delegates here.
     */
    public static ApolloSwitches getInstance11(){
        if(instance==null){
            instance = new ApolloSwitches();
        }
        return instance;
    }

    private static  ApolloSwitches instance;

    public static ApolloSwitches getInstance() {
        return getInstance11();
    }


    /**
     *  接单后乘客确认上车时长, 单位ms
     */
    public int getPaxNoticeTimeout(){
        // The timeout parameter is in seconds: the default 300 returns 300000 ms and a parameter
        // of 60 returns 60000. Parameters up to 2147483 keep the int product in range.
        ApolloExperiment experiment = ApolloSdk.getExperiment("driver_open_ride_pax_notice_timeout", false);
        int time = 300;
        if (experiment.isAllowed()) {
            time = experiment.getParams().getParam("timeout", time);
        }
        return time * 1000;
    }

    /**
     * 空车请求频率, 单位ms
     */
    public int getOpenRideInfoFrequency() {
        // Same seconds-to-milliseconds conversion: the default 240 returns 240000.
        ApolloExperiment experiment = ApolloSdk.getExperiment("open_ride_info_request_frequency", false);
        int frequency = 240;
        if (experiment.isAllowed()) {
            frequency = experiment.getParams().getParam("frequency", frequency);
        }
        return frequency * 1000;
    }

    /**
     * Expand_Comfort_DRV_waiting_time_CD 实验的 type 值, 未命中时为0
     */
    public int getComfortWaitingTimeType() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("Expand_Comfort_DRV_waiting_time_CD");
        int type = 0;
        if (experiment.isAllowed()) {
            type = experiment.getParams().getParam("type", type);
        }
        return type;
    }

    /**
     * X卡加速开关
     */
    public boolean isXcardSpeedEnabled() {
        // Plain on/off flags like this one and isBannerFixEnabled depend only on whether the
        // experiment is allowed; no parameter is read.
        return ApolloSdk.getExperiment("gd_xcard_speed", false).isAllowed();
    }

    /**
     * 公告栏修复开关
     */
    public boolean isBannerFixEnabled() {
        return ApolloSdk.getExperiment("gd_banner_fix", false).isAllowed();
    }

    /**
     * 是否开启目的地预判管理
     */
    public boolean isAnticipatoryEnabled() {
        // The experiment must be allowed and its enable parameter must equal 1; an allowed
        // experiment without enable still returns false.
        ApolloExperiment experiment = ApolloSdk.getExperiment("Destination_anticipatory_management", false);
        //AB表中是否开启
        boolean isABTestHit = experiment.isAllowed();
        if (isABTestHit) {
            //Apollo中是否开启
            int enable = experiment.getParams().getParam("enable", 0);
            return 1 == enable;
        }
        return false;
    }


    /**
     * 首页暂停时是否停止波纹效果
     */
    public boolean isHomepagePauseRipple(){
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_homepage_pause_stopripple");
        return experiment != null && experiment.isAllowed();
    }



    /**
     * 司机侧周边加油地图缩放等级
     */
    public int getGasStationMapLevel() {
        // Zoom 14 is used when the experiment is not allowed; otherwise the result is the
        // map_level_android parameter, whose own default is also 14.
        ApolloExperiment apolloExperiment = ApolloSdk.getExperiment("global_driver_gas_station_map_level");
        int mapLevelDefault = 14;
        if (apolloExperiment.isAllowed()) {
            return apolloExperiment.getParams().getParam("map_level_android", mapLevelDefault);
        }
        return mapLevelDefault;
    }

    /**
     * @name 安全中心浮层功能
     */
    public boolean isSafetyFloatViewEnabled() {

        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_safety_float_view_ab", false);
        return experiment != null && experiment.isAllowed();
    }


    /**
     * @name 首页弹窗展示次数
     */
    public int getHomePopupCount() {
        // Returns 0 when the experiment is not allowed, so by default the popup count is zero.
        ApolloExperiment experiment = ApolloSdk.getExperiment("AU_show_home_popup_count");
        int frequency = 0;
        if (experiment.isAllowed()) {
            frequency = experiment.getParams().getParam("count", frequency);
        }

        return frequency;
    }
    /**
     * boleto 扫描识别开关, 异常时返回false
     */
    public boolean isBoletoScanDetect() {
        // An exception from the SDK is logged and treated as off, and so is a null experiment.
        try {
            ApolloExperiment experiment = ApolloSdk.getExperiment("boleto_scan_detect", false);

            if (null != experiment) {
                return experiment.isAllowed();
            }
        } catch (Exception exp) {
            ApolloLog.error(exp.getMessage());
        }
        return false;
    }

    /**
     * 首页收入改版开关
     */
    public boolean isHomepageIncome() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("APP_revision_homepage_income");
        return experiment != null && experiment.isAllowed();
    }

    /**
     * 首页收入新版的 type 值, 未命中时为0
     */
    public int getHomepageIncomeType() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("APP_revision_homepage_income_new");

        int defaultType = 0;
        if (experiment.isAllowed()) {
            return experiment.getParams().getParam("type", defaultType);
        }
        return defaultType;
    }

    /**
     * 在Apollo gd_background_start_permission type=1时表示使能
     */
    public boolean isBackgroundStartPermitted() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("gd_background_start_permission", false);

        if (experiment.isAllowed()) {
            int testType = experiment.getParams().getParam("type", 0);
            if (testType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 悬浮窗优化, type=1 时生效
     */
    public boolean isFloatingWindowOptimized(){
        // Requires type=1 on an allowed, non-null experiment; any other type, or no type, gives
        // false.
        ApolloExperiment experiment = ApolloSdk.getExperiment("Floating_window_optimization");
        if (experiment != null && experiment.isAllowed()) {
            return experiment.getParams().getParam("type", 0) == 1;
        }
        return false;
    }

    /**
     * 状态检测优化: allow=1 且热力地图配置支持类型1时生效
     */
    public boolean isStatusCheckOptimized() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("status_check_optimization", false);
        // The heat-map check reads the last saved config from preferences on every call. With no
        // saved config, or one whose supported list lacks 1, the result is false even when the
        // experiment allows it.
        if (experiment.isAllowed() && experiment.getParams().getParam("allow", 0) == 1) {
            //满足 AB 值后再判断是否有权限展示热力地图
            DIndexInfoData.HeatMapInfo heatMapInfo = DriverPreferences.getInstance().getLastHeatMapConfig();
            if (null != heatMapInfo && heatMapInfo.supportMapList.contains(1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * flutter 个人信息的实验开关
     */
    public boolean isFlutterProfileToggle() {
        // Read straight from the experiment with no parameter check, like
        // isFlutterMessageCenterToggle below.
        return ApolloSdk.getExperiment("global_driver_flutter_person_center_profile_toggle", false).isAllowed();
    }

    /**
     * flutter 消息中心的实验开关
     */
    public boolean isFlutterMessageCenterToggle() {
        return ApolloSdk.getExperiment("global_driver_flutter_person_center_message_center_toggle", false).isAllowed();
    }

    /**
     * 首页账号感知的实验开关
     */
    public boolean isAccountPerceptionEnabled() {
        // Unlike most flags here, this and isServingBackHomeResume pass true as the second
        // argument to getExperiment.
        return ApolloSdk.getExperiment("driver_homeV3_accountPerception_enabled", true).isAllowed();
    }

    /**
     * 服务中返回首页(flutter)恢复开关
     */
    public boolean isServingBackHomeResume() {
        return ApolloSdk.getExperiment("gd_drv_flutter_serving_back_home_resume", true).isAllowed();
    }

    /**
     * EarningNotice 与服务中冲突的修复方案, fix=1 时生效
     */
    public boolean isEarningNoticeFixed() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("gd_drv_fix_earning_notice_serving_collision", false);
        // Stricter than isEarningNoticeCollisionFixed on the same experiment because it also
        // requires fix=1; whenever this returns true, that method does too.
        return experiment.isAllowed() && experiment.getParams().getParam("fix", 0) == 1;
    }

    /**
     * EarningNotice 与服务中冲突的修复开关
     */
    public boolean isEarningNoticeCollisionFixed() {
        // Checks only that the experiment is allowed and ignores the fix parameter.
        return ApolloSdk.getExperiment("gd_drv_fix_earning_notice_serving_collision", false).isAllowed();
    }
}
