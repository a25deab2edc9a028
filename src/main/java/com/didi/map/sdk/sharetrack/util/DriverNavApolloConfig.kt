/*
 * Reads a set of flags and numeric parameters once, when the object is first accessed, by looking
 * up string keys through a_2.a, and exposes them through getters. Property initializers run before
 * init, so each field first holds its default. Each run block then overwrites its fields only when
 * the lookup is non-null and its c() returns true, reading values from the result of d() with a
 * fallback for each key. Several setters let callers overwrite loaded values later, and each
 * getter returns whatever was last written.
 */
package com.didi.map.sdk.sharetrack.util

import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.a_2

object DriverNavApolloConfig {

    /** global_map_google_nav_traffic */
    private var googleNavTraffic: Boolean = false

    /** global_map_inner_nav_autoback_light */
    private var innerNavAutobackLight :Boolean = false

    private var navRouteOptionJp :Boolean = false

    /** global_map_driver_dnavi_restart_point_change_AB */
    private var restartPointChangeEnabled: Boolean = true

    /** 位置上报 AB 实验（map_driver_location_reporting_ab） */
    private var locationReportingTreatment: Boolean = false
    /**
     * These defaults stay in place when map_driver_location_reporting_ab is absent or its c() is
     * false; the init fallbacks repeat the same numbers, so a missing parameter and a missing
     * toggle give the same value.
     */
    private var normalUploadInterval: Int = 3
    private var fasterUploadInterval: Int = 2
    private var fasterUploadEta: Int = 500
    private var fastestUploadInterval: Int = 1
    private var fastestUploadEta: Int = 130
    private var stationaryGpsIntercept: Boolean = false
    private var stationaryGpsDistance: Int = 1

    /** 去程策略 AB（global_map_pickup_strategy_ab） */
    private var sendArriveToServer: Boolean = false
    private var restartEngineDistance: Int = 100

    /** 导航司机优化 AB（global_map_navbase_driver_opt_ab_1102） */
    private var navbaseDriverGroup: Int = 0
    private var threshold: Float = 2f

    /** EDA 实验（global_map_eda_leifeng_ab） */
    private var edaLeifengTreatment: Boolean = false

    /** 到达发送策略（global_map_sendtrip_strategy_ab） */
    private var sendTripStrategy: Boolean = false

    init {
        // Each of these three flags stays false when the lookup returns null; otherwise the value
        // comes straight from c().
        googleNavTraffic = a_2.a("global_map_google_nav_traffic")?.c() ?: false
        innerNavAutobackLight = a_2.a("global_map_inner_nav_autoback_light")?.c() ?: false
        navRouteOptionJp = a_2.a("global_map_nav_route_option_jp")?.c() ?: false
        /** 重启点 / 位置上报 AB 实验 start **/
        run {
            val hawkeyeAb = a_2.a("global_map_driver_dnavi_restart_point_change_AB")
            // This assignment always runs, so the true initializer never survives init: the result
            // is true only when the lookup exists, c() is true and parameter fix equals 1, while
            // fix 0, a missing fix or a null d() all give false.
            restartPointChangeEnabled = if (hawkeyeAb != null && hawkeyeAb.c()) {
                val d = hawkeyeAb.d()
                d?.a("fix", 0) == 1
            } else {
                false
            }

            // 位置上报 AB 实验：
            val locationReporting = a_2.a("map_driver_location_reporting_ab")?.takeIf { it.c() }
            if (locationReporting != null) {
                val params = locationReporting.d()
                // A null params gives null == 1, which is false.
                // The `?:` fallbacks below likewise restore the defaults.
                locationReportingTreatment = params?.a("isTreatmentGroup", 0) == 1
                normalUploadInterval = params?.a("normalUploadInterval", 3) ?: 3
                fasterUploadInterval = params?.a("fasterUploadInterval", 2) ?: 2
                fastestUploadInterval =  params?.a("fastestUploadInterval", 1) ?: 1
                // These keys are read exactly as written and differ from the field names, so the
                // parameters must be published under these exact spellings.
                fasterUploadEta = params?.a("fasterUpladEta", 500) ?: 500
                fastestUploadEta =  params?.a("fastestUpladEta", 130) ?: 130
                stationaryGpsIntercept = params?.a("stationaryGpsIntercept", 0) == 1
                stationaryGpsDistance =  params?.a("stationaryGpsDis", 1) ?: 1
                DLog.d("ApolloUtils", "map_driver_location_reporting_ab allow.")
            }
        }
        /** 重启点 / 位置上报 AB 实验 end **/

        /** 去程策略 AB start **/
        run {
            val mapPickup = a_2.a("global_map_pickup_strategy_ab")?.takeIf { it.c() }
            if (mapPickup != null) {
                val params = mapPickup.d()
                // Stored only as a Boolean: 1 gives true, and any other value or null params gives
                // false.
                sendArriveToServer = params?.a("send_arrive_to_server", 0) == 1
                restartEngineDistance = params?.a("restart_engine_distance", 100) ?: 100
                // Values below 40 are replaced by 100, so a parameter of 30 ends as 100 and a
                // negative one too, while 40 is kept as is.
                if (getRestartEngineDistance() < 40) {
                    DriverNavApolloConfig.setRestartEngineDistance(100)
                }
                DLog.d("ApolloUtils", "global_map_pickup_strategy_ab allow.")
            }
        }
        /** 去程策略 AB end **/

        /** 导航司机优化 AB start **/
        run {
            val NavbaseDriver = a_2.a("global_map_navbase_driver_opt_ab_1102")?.takeIf { it.c() }
            if (NavbaseDriver != null) {
                val params = NavbaseDriver.d()
                // The group number is kept as read, unlike the EDA block, which reduces its group
                // to a Boolean.
                navbaseDriverGroup = params?.a("group", 0) ?: 0
                // Only a Float is accepted. A missing value or null params gives 2f.
                threshold =  params?.a("threshold", 2f) ?: 2f
                DLog.d("ApolloUtils", "global_map_navbase_driver_opt is allowed, group = $navbaseDriverGroup, threshold = $threshold")
            }
        }
        /** 导航司机优化 AB end **/

        /** EDA 实验 AB start **/
        run {
            val edaLeifengAb = a_2.a("global_map_eda_leifeng_ab")?.takeIf { it.c() }
            if (edaLeifengAb != null) {
                val params = edaLeifengAb.d()
                // Only group 1 counts as treatment; group 2 or null params leave the flag false,
                // while the log still prints the raw group.
                val group = params?.a("is_treatment_group", 0) ?: 0
                edaLeifengTreatment = group == 1
                DLog.d("ApolloUtils", "global_map_eda_leifeng_ab is allowed. group = $group")
            }
        }
        /** EDA 实验 AB end **/

        /** 到达发送策略: Enable sending arriving trip to server AB start **/
        run {
            val apollo = a_2.a("global_map_sendtrip_strategy_ab")?.takeIf { it.c() }
            if (apollo != null) {
                val params = apollo.d()
                // Reads the same parameter key as the pickup block but from a different toggle and
                // into sendTripStrategy, so the two flags can differ.
                val enable = params?.a("send_arrive_to_server", 0) == 1
                sendTripStrategy = enable
                DLog.d("ApolloUtils", "global_map_sendtrip_strategy_ab allowed: $sendTripStrategy")
            }
        }
        /** 到达发送策略 End **/

    }

    /**
     * Overwrites the value loaded in init.
     */
    fun setStationaryGpsIntercept(newValue: Boolean){
        stationaryGpsIntercept = newValue
    }

    fun setStationaryGpsDistance(newValue: Int){
        stationaryGpsDistance = newValue
    }

    /**
     * Overrides the value loaded in init; later getSendArriveToServer calls return this value.
     */
    fun setSendArriveToServer(newValue: Boolean){
        sendArriveToServer = newValue
    }

    fun getSendArriveToServer(): Boolean{
        return sendArriveToServer
    }

    fun setSendTripStrategy(newValue: Boolean){
        sendTripStrategy = newValue
    }

    fun getSendTripStrategy(): Boolean{
        return sendTripStrategy
    }

    /**
     * Init calls this to apply the below-40 clamp, but the clamp runs only during init, so values
     * set here afterwards are stored unchanged, including ones below 40.
     */
    fun setRestartEngineDistance(newValue: Int){
        restartEngineDistance = newValue
    }

    fun getRestartEngineDistance(): Int{
        return restartEngineDistance
    }
    fun getGoogleNavTraffic():Boolean{
        return googleNavTraffic
    }
    fun getInnerNavAutobackLight():Boolean{
        return innerNavAutobackLight
    }
    fun getNavRouteOptionJp():Boolean{
        return navRouteOptionJp
    }

    fun getRestartPointChangeEnabled(): Boolean = restartPointChangeEnabled

    fun getLocationReportingTreatment() = locationReportingTreatment

    fun getNormalUploadInterval() = normalUploadInterval
    fun getFasterUploadInterval() = fasterUploadInterval
    fun getFasterUploadEta() = fasterUploadEta

    fun getFastestUploadInterval() = fastestUploadInterval
    fun getFastestUploadEta() = fastestUploadEta

    fun getNavbaseDriverGroup() = navbaseDriverGroup
    fun getThreshold() = threshold

    fun getEdaLeifengTreatment() = edaLeifengTreatment
}
