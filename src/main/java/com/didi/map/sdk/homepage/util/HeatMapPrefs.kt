/*
 * Holds two heat-map settings, the request type and the board heat-map flag, for the whole process
 * in one private SharedPreferences file. Getters read straight from the preferences with defaults
 * of 0 and false. Setters write with apply. The single instance is created lazily from
 * DriverApplication under double-checked locking.
 */
package com.didi.map.sdk.homepage.util

import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class HeatMapPrefs private constructor(context: Context) {
    /**
     * The preferences file is named after this class's name.
     */
    private val prefs = AssitHookUtil.getSharedPreferences(context, javaClass.name, Context.MODE_PRIVATE)
    private var heatMapReqType: Int = 0
    private var showBoardHeatMap = false

    fun getHeatMapReqType(): Int {
        // Reads the stored value, so values saved in earlier runs are returned.
        return prefs.getInt("global_driver_heat_map_req_type", 0)
    }

    fun setHeatMapReqType(reqType: Int) {
        this.heatMapReqType = reqType
        // apply writes to disk in the background; a later getHeatMapReqType in the same process
        // already sees the new value.
        prefs.edit().putInt("global_driver_heat_map_req_type", reqType).apply()
    }

    fun isShowBoardHeatMap(): Boolean {
        return prefs.getBoolean("global_show_board_heat_map", false)
    }

    fun setShowBoardHeatMap(showBoardHeatMap: Boolean) {
        this.showBoardHeatMap = showBoardHeatMap
        val editor = prefs.edit()
        editor.putBoolean("global_show_board_heat_map", showBoardHeatMap)
        editor.apply()
    }

    companion object {
        @Volatile
        private var instance: HeatMapPrefs? = null

        @JvmStatic
        fun getOrCreateInstance(): HeatMapPrefs {
            // @Volatile plus the second check inside the lock make sure only one thread creates
            // the instance.
            if (instance == null) {
                synchronized(HeatMapPrefs::class.java) {
                    if (instance == null) {
                        val application = DriverApplication.getInstance()
                        instance = HeatMapPrefs(application)
                    }
                }
            }
            return instance!!
        }
    }
}
