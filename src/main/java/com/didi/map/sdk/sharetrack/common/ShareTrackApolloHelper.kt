/*
 * Holds switches and numeric thresholds for share-track and driver-navigation code, set once when
 * this object is first accessed. Property initializers give starting values, and the init block
 * then overwrites them key by key. Each block passes a key string to a_2.a and skips a null
 * result. When c() on that result is true, the block reads named values from d() through a(name,
 * second argument) and writes them into fields, logging through ShareTrackLogger. Other code then
 * reads the fields, and isPassPointInRange combines the private pass-point flag with its two state
 * bounds.
 */
package com.didi.map.sdk.sharetrack.common

import com.didi.map.sdk.nav.apollo.HawaiiYawApollo2
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didichuxing.apollo.sdk.a_2
import com.didichuxing.apollo.sdk.l

/**
 * Because this is a Kotlin object, there is one instance and its init block runs a single time, on
 * first access to any member. Nothing here reloads the values afterwards, so later reads see what
 * that one pass left unless outside code assigns the public vars.
 */
object ShareTrackApolloHelper {
    /**
     * Starts at 0, but init sets it to 30 before any caller can read it. It changes again only
     * when the route-end key passes c() and its d() is non-null.
     */
    var ttsDistance = 0       // map_driver_route_end_unreachable

    // 固定阈值，不由 Apollo 下发
    val fixedLargeThreshold = 300
    /**
     * These vals have no setter and init never writes them, so they keep their literal values.
     * fixedMediumThreshold and fixedSecondMediumThreshold both hold 120.
     */
    val fixedSmallThreshold = 15
    val fixedMediumThreshold = 120
    val fixedSecondMediumThreshold = 120
    val fixedCountThreshold = 100

    /**
     * The values from here through locFailLen start at 0 and are preset in init to the same
     * numbers later passed as second arguments in the abnormal-status block. For example,
     * etaValuePickup = 15 * 60 = 900, and 900 is what is passed for eta_value_pickup.
     */
    var etaTimeoutThreshold = 0 // eta threshold
    var etaValuePickup = 0 // eta value 接驾
    var etaValueSendoff = 0 // eta value 送驾
    var edaValuePickup = 0 // eda value 接驾
    var edaValueSendoff = 0 // eda value 送驾
    // 海哇异常状态阈值 不传默认值 50
    var hawaiiRoadNameLen = 0
    var startNameLen = 0
    var endNameLen = 0
    var routePointLen = 0
    var locFailLen = 0
    /**
     * Becomes true only when should_track compares equal to the Int 1. That comparison uses no
     * cast, so any other value or type leaves it false.
     */
    var shouldTrackBizStatus = false // 是否开启海哇异常状态

    /**
     * Set only from the open param being 1. A true c() alone does not turn it on, and a false c()
     * or a null d() leaves the earlier value.
     */
    var bluetoothSecStageEnabled = false // global_map_driver_bluetooth_sec_stage_toggle：全局开关-二类接驾

    /**
     * Copies c() directly, with no params read. A null lookup keeps false; googlePopOptEnabled and
     * fixUnexpectedEtaEnabled follow the same pattern.
     */
    var googleNavDestroyEnabled = false  // 全局开关-google
    var innerRoadSendoffEnabled = false  // 全局开关-场内送驾

    // ==== map_driver_destination_unreachable_AB ===
    var guideLineEnabled = false //是否展示终点虚线
    /**
     * Comes from the tts param of the destination-unreachable key. Its distance pairs with
     * destTtsDistance, not ttsDistance; ttsDistance is read from a different key under the same
     * tts_distance name.
     */
    var ttsEnabled = false // 是否展示tts
    /**
     * For bubble the comparison passes 1 as the second argument, where tts and guide_line pass 0.
     */
    var bubbleEnabled = false // 是否展示气泡

    // 途经点开关打开且状态满足时为 true
    fun isPassPointInRange(state: Int): Boolean = passPointEnabled && state >= passPointArriveState && state < passPointLeaveState

    /**
     * These values, together with the zoom, scale and width fields below, are overwritten only in
     * the turn-arrow try block. That block reads every one as a String and converts it, for
     * example "25" to 25 and "19.5" to 19.5f.
     */
    var frontDis = 25
    var backDis = 20
    var topCheckDis = 10
    var topCheckCount = 5
    var miniTurnAngle = 20
    var uTurnAngle = 5

    /**
     * True only when enable equals the String "1". An Int 1 would not match, because the
     * comparison is against a String.
     */
    var turnArrowEnabled = false
    /**
     * Held as one comma-joined string; nothing in this object splits it.
     */
    var uturnRightCountries = "JP,AU"
    /**
     * The defaults 19.5 and 17.2 leave a zoom span of 2.3, against a minZoomDiff of 0.2.
     */
    var maxZoomAndroid = 19.5f
    var minZoomAndroid = 17.2f
    var minZoomDiff = 0.2f
    var maxScale = 3.5f
    var topWidth = 6f
    var sideWidth = 5f
    var routeWidth = 2f

    /**
     * private set keeps writes inside this object, so the traffic block is the only writer. It
     * sets this true when android_show_lines_status equals 1.
     */
    var trafficLineEnabled:Boolean = false //global_map_traffic_google_ab:交通态势线
        private set

    // ==== map_driver_destination_unreachable_AB ===
    var destTtsDistance:Int = 30
    var destTtsEda:Int = 70
    /**
     * Read together with guideLineEnabled from the destination-unreachable key.
     * destDottedLineDistance and destDottedLineEnabled come from the separate dotted-line key.
     * Both distances start at 30.
     */
    var guideLineDistance:Int = 30
    var destDottedLineDistance:Int = 30
    var destDottedLineEnabled = false

    var googlePopOptEnabled = false // global_map_driver_google_pop_opt_toggle

    // debug toast 开关
    var debugToastEnabled:Boolean = false

    var fixUnexpectedEtaEnabled = false  //打通函数ETA异常的处理逻辑

    /**
     * These five get their starting values here, not in init. The abnormal-status block overwrites
     * all of them at once, so a false c() or a null d() leaves these literals in place.
     */
    var routePointLenBroadOrder = 100 //接驾广播订单点的个数
    var etaValueBroadOrder = 1800 // 接驾广播订单阈值, 30min
    var edaValueBroadOrder = 10000  //接驾广播订单行驶距离值, 10000m
    var etaTimesThreshold = 3 //广播订单,eta阈值进入次数阈值
    var edaTimesThreshold = 10 //广播订单, 行驶距离进入次数阈值

    //===== 场内送驾 阈值 ====
    var innerRoadStartDist = 150
    /**
     * The four inner-road values change only on the same path that sets innerRoadSendoffEnabled to
     * true. The leave distance is read from the key leave_dist_2.
     */
    var innerRoadEndDist = 25
    var innerRoadLeaveDist = 150
    var toastMinGaptime = 10

    // ===== 途经点功能的参数 =====
    private var passPointEnabled = false //是否开启途经点功能
    /**
     * isPassPointInRange tests arrive <= state < leave. With the defaults 40 and 100, states 40
     * and 99 pass while 39 and 100 fail. If the config sets leave at or below arrive, no state
     * passes.
     */
    var passPointArriveState = 40 //配置到达点
    var passPointLeaveState = 100 //驶过途经点

    /**
     * Runs after every property initializer above, since all of them are declared earlier in the
     * object body. Each block below writes only its own fields, so a null lookup or a false c()
     * leaves whatever values are already set.
     */
    init {
        // These presets equal the second arguments used in the route-end and abnormal-status
        // reads, so the fields hold these numbers when those blocks are skipped.
        ttsDistance = 30
        etaTimeoutThreshold = 30
        etaValuePickup = 15 * 60
        etaValueSendoff = 60 * 60
        edaValuePickup = 5000
        edaValueSendoff = 50000
        hawaiiRoadNameLen = 50
        startNameLen = 50
        endNameLen = 50
        routePointLen = 500
        locFailLen = 180
        shouldTrackBizStatus = false

        // Only the c() result is used here; no d() params are read for this switch.
        val debugToastExp = a_2.a("map_driver_android_mapkit_debug_toast_toggle")
        if (null != debugToastExp) {
            debugToastEnabled = debugToastExp.c()
        }

        val expRouteEndUnreachable = a_2.a("map_driver_route_end_unreachable")
        if (null != expRouteEndUnreachable) {
            // A null lookup, a false c() or a null d() each leave ttsDistance at the preset 30.
            if (expRouteEndUnreachable.c()) {
                val par = expRouteEndUnreachable.d()
                if (null != par) {
                    ttsDistance = par.a("tts_distance", 30) as Int
                    ShareTrackLogger.log("RoundRoad", "noRoadThreshold: $ttsDistance")
                }
            }
        }

        // ====== ETA/EDA阈值配置 ========
        val expAbnormalStatus = a_2.a("map_driver_abnormal_status_toggle")
        // Every field in this block is written from one d() result. On a false c(), only a log
        // line is written and the presets stay.
        if (null != expAbnormalStatus) {
            if (expAbnormalStatus.c()) {
                val expAbnormalStatusParams = expAbnormalStatus.d()
                if (null != expAbnormalStatusParams) {
                    // eta 超时阈值
                    etaTimeoutThreshold = expAbnormalStatusParams.a("eta_timeout_threshold", 30) as Int
                    // eta取值
                    etaValuePickup = expAbnormalStatusParams.a("eta_value_pickup", 900) as Int // 接驾上报eta的实验阈值
                    etaValueSendoff = expAbnormalStatusParams.a("eta_value_sendoff", 3600) as Int
                    // eda取值
                    edaValuePickup = expAbnormalStatusParams.a("eda_value_pickup", 5000) as Int
                    edaValueSendoff = expAbnormalStatusParams.a("eda_value_sendoff", 50000) as Int
                    hawaiiRoadNameLen = expAbnormalStatusParams.a("hawaii_road_name_len", 50) as Int
                    startNameLen = expAbnormalStatusParams.a("start_name_len", 50) as Int
                    endNameLen = expAbnormalStatusParams.a("end_name_len", 50) as Int
                    routePointLen = expAbnormalStatusParams.a("route_point_len", 500) as Int
                    locFailLen = expAbnormalStatusParams.a("loc_fail_len", 180) as Int

                    // should track 海哇异常状态开关
                    shouldTrackBizStatus = expAbnormalStatusParams.a("should_track", 0) == 1

                    // eta eda 阈值
                    etaTimesThreshold = expAbnormalStatusParams.a("eta_times_threshold", 3) as Int
                    edaTimesThreshold = expAbnormalStatusParams.a("eda_times_threshold", 10) as Int

                    etaValueBroadOrder = expAbnormalStatusParams.a("eta_value_broad_order", 1800) as Int
                    edaValueBroadOrder = expAbnormalStatusParams.a("eda_value_broad_order", 10000) as Int
                    routePointLenBroadOrder = expAbnormalStatusParams.a("route_point_len_broad_order", 100) as Int
                    ShareTrackLogger.log("ShareTrackApolloHelper","eta_timeout_threshold:" + etaTimeoutThreshold + " eta_value_pickup:" + etaValuePickup +
                            " eta_value_sendoff:" + etaValueSendoff + " eda_value_pickup:" + edaValuePickup +
                            " eda_value_sendoff:" + edaValueSendoff + " hawaii_road_name_len:" + hawaiiRoadNameLen +
                            " start_name_len:" + startNameLen + " end_name_len:" + endNameLen + " route_point_len:" + routePointLen + " loc_fail_len:" + locFailLen +
                            " shouldTrackBizStatus:" + shouldTrackBizStatus +
                            " eta_times_threshold:" + etaTimesThreshold + " eda_times_threshold$" + edaTimesThreshold +
                            " eta_value_broad_order" + etaValueBroadOrder + "eda_value_broad_order" + edaValueBroadOrder +
                            "route_point_len_broad_order" + routePointLenBroadOrder)
                }
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","map_driver_abnormal_status_toggle not allow")
            }
        }

        //全局开关-google
        val expGoogleNavDestroy = a_2.a("map_global_google_nav_destroy_toggle")
        if (null != expGoogleNavDestroy) {
            googleNavDestroyEnabled = expGoogleNavDestroy.c()
            if (googleNavDestroyEnabled) {
                ShareTrackLogger.log("ShareTrackApolloHelper","map_global_google_nav_destroy_toggle allowed")
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","map_global_google_nav_destroy_toggle NOT allowed")
            }
        }

        //场内送驾阈值
        val innerRoadExp: l? = a_2.a("global_map_driver_inner_road_sendoff_toggle")
        if (null != innerRoadExp) {
            if (innerRoadExp.c()) {
                val par = innerRoadExp.d()
                if (null != par) {
                    // The flag is set inside the null check, so a true c() with a null d() leaves
                    // it false.
                    innerRoadSendoffEnabled = true
                    innerRoadStartDist = par.a("start_dist", 150) as Int
                    innerRoadEndDist = par.a("end_dist", 25) as Int
                    innerRoadLeaveDist = par.a("leave_dist_2", 150) as Int
                    toastMinGaptime = par.a("toast_min_gaptime", 10) as Int
                }
                // This log runs even when d() was null, and then it reports the initial field
                // values.
                ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_inner_road_sendoff_toggle allowed: "
                        + innerRoadSendoffEnabled + "," + innerRoadStartDist + ", " + innerRoadEndDist + ", " + innerRoadLeaveDist)
            } else {
                // Set to false explicitly on a false c(). A null lookup skips both branches and
                // keeps the initial false.
                innerRoadSendoffEnabled = false
                ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_inner_road_sendoff_toggle NOT allowed")
            }
        }

        // 二类接驾
        val bluetoothSecStageExp = a_2.a("global_map_driver_bluetooth_sec_stage_toggle")
        if (null != bluetoothSecStageExp) {
            if (bluetoothSecStageExp.c()) {
                val par = bluetoothSecStageExp.d()
                if (null != par) {
                    bluetoothSecStageEnabled = par.a("open", 0) == 1
                }
                ShareTrackLogger.log("ShareTrackApolloHelper", "global_map_driver_bluetooth_sec_stage_toggle: " + bluetoothSecStageEnabled)
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_bluetooth_sec_stage_toggle NOT allowed")
            }
        }

        // 途经点功能配置
        val passPointSendoffExp = a_2.a("global_map_driver_pass_point_sendoff_toggle")
        if (null != passPointSendoffExp) {
            if (passPointSendoffExp.c()) {
                val par = passPointSendoffExp.d()
                if (null != par) {
                    // Only an Int 1 enables this. The field is private, and callers see it through
                    // isPassPointInRange, which also requires the state to lie between
                    // passPointArriveState and passPointLeaveState. Because of the &&
                    // short-circuit, that check is skipped while this is false.
                    passPointEnabled = par.a("enable", 0) == 1
                    passPointArriveState = par.a("arrive_state", 40) as Int
                    passPointLeaveState = par.a("leave_state", 100) as Int
                    ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_pass_point_sendoff_toggle 1: $passPointEnabled");
                }
                // The first log appears only when d() was non-null, while this second one follows
                // every true c(). Seeing only the second log therefore means d() was null.
                ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_pass_point_sendoff_toggle 2: $passPointEnabled");
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_pass_point_sendoff_toggle NOT allowed")
            }
        }

        //到达失败页
        val expDestUnreachable = a_2.a("map_driver_destination_unreachable_AB")
        if (null != expDestUnreachable) {
            if (expDestUnreachable.c()) {
                val par = expDestUnreachable.d()
                if (null != par) {
                    ttsEnabled = par.a("tts", 0) == 1
                    destTtsDistance = par.a("tts_distance", 30) as Int
                    destTtsEda = par.a("tts_eda", 70) as Int

                    guideLineEnabled = par.a("guide_line", 0) == 1
                    guideLineDistance = par.a("guide_line_distance", 30) as Int

                    bubbleEnabled = par.a("bubble", 1) == 1
                }
                ShareTrackLogger.log("ShareTrackApolloHelper","map_driver_pickup_unreachable_AB: $expDestUnreachable")
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","map_driver_pickup_unreachable_AB: Not allowed")
            }
        }

        //终点虚线
        val expDestDottedLine = a_2.a("map_driver_destination_dotted_line__AB")
        if (null != expDestDottedLine) {
            if (expDestDottedLine.c()) {
                val par = expDestDottedLine.d()
                if (null != par) {
                    // enable and distance are read independently, so distance is updated even when
                    // enable is not 1.
                    destDottedLineEnabled = par.a("enable", 0) == 1
                    destDottedLineDistance = par.a("distance", 30) as Int
                }
                ShareTrackLogger.log("ShareTrackApolloHelper","map_driver_destination_dotted_line__AB: $expDestDottedLine")
            } else {
                ShareTrackLogger.log("ShareTrackApolloHelper","map_driver_destination_dotted_line__AB: Not allowed")
            }
        }

        // 谷歌导航 pop 优化开关
        val googlePopExp = a_2.a("global_map_driver_google_pop_opt_toggle")
        if (googlePopExp != null) {
            googlePopOptEnabled = googlePopExp.c()
            ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_google_pop_opt_toggle: $googlePopOptEnabled")
        }

        // 打通函数ETA异常的处理逻辑
        val expFixUnexpectedEta = a_2.a("global_map_driver_fix_unexpected_eta_toggle")
        if (null != expFixUnexpectedEta) {
            if (expFixUnexpectedEta.c()) {
                fixUnexpectedEtaEnabled = true
                ShareTrackLogger.log("ShareTrackApolloHelper", "global_map_driver_fix_unexpected_eta_toggle: allow")
            } else {
                fixUnexpectedEtaEnabled = false
                ShareTrackLogger.log("ShareTrackApolloHelper", "global_map_driver_fix_unexpected_eta_toggle: NOT allow")
            }
        }

        //轻导航路线转向箭头
        try {
            // Every value in this block is a String converted with toFloat or toInt, which throws
            // on text such as "abc". The catch logs that exception. Fields assigned before the
            // failing read keep their new values, and fields after it keep their earlier ones.
            val expTurnArrow = a_2.a("global_map_driver_g_light_nav_turn_arrow_on_route")
            if (null != expTurnArrow) {
                if (expTurnArrow.c()) {
                    val par = expTurnArrow.d()
                    if (null != par) {
                        turnArrowEnabled = par.a("enable", "0") == "1"
                        uturnRightCountries = par.a("uturn_right_countries", "JP,AU") as String
                        // As an example, the string "19.5" becomes 19.5f, matching the field's
                        // initializer.
                        maxZoomAndroid = (par.a("max_zoom_android", "19.5") as String).toFloat()
                        minZoomAndroid = (par.a("min_zoom_android", "17.2") as String).toFloat()
                        minZoomDiff = (par.a("min_zoom_diff", "0.2") as String).toFloat()
                        maxScale = (par.a("max_scale", "3.5") as String).toFloat()
                        topWidth = (par.a("top_width", "6") as String).toFloat()
                        sideWidth = (par.a("side_width", "5") as String).toFloat()
                        routeWidth = (par.a("route_width", "2") as String).toFloat()
                        frontDis = (par.a("front_dis", "25") as String).toInt()
                        backDis = (par.a("back_dis", "20") as String).toInt()
                        topCheckDis = (par.a("top_check_dis", "10") as String).toInt()
                        topCheckCount = (par.a("top_check_count", "5") as String).toInt()
                        miniTurnAngle = (par.a("mini_turn_angle", "20") as String).toInt()
                        uTurnAngle = (par.a("u_turn_angle", "5") as String).toInt()
                    }
                    ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_g_light_nav_turn_arrow_on_route: $turnArrowEnabled, $expTurnArrow")
                } else {
                    ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_g_light_nav_turn_arrow_on_route: Not allowed")
                }
            }
        } catch (e: Exception) {
            ShareTrackLogger.log("ShareTrackApolloHelper","global_map_driver_g_light_nav_turn_arrow_on_route: exception: $e")
        }

        //全球google交通态势线
        val exp = a_2.a("global_map_traffic_google_ab")
        if (null != exp) {
            if (exp.c()) {
                val par = exp.d()
                if (null != par) {
                    // Unlike most reads in init, this value has no cast, so a non-Int result only
                    // makes the comparison false.
                    val show = par.a("android_show_lines_status", 0)
                    trafficLineEnabled = show == 1
                    ShareTrackLogger.log("ShareTrackApolloHelper","global_map_traffic_google_ab: enableTrafficLine= " + trafficLineEnabled)
                }
            }
        }
    }
}
