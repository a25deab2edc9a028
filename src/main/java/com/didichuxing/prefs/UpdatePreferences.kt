/*
 * Stores update bookkeeping (interval, version id, task id, update type, account, join flag, IAU
 * request time and dialog count) in one SharedPreferences file named after the package. A lazily
 * created singleton holds the prefs reference, which stays null until initPreferences runs. Every
 * public getter and setter goes through private typed helpers that use safe calls, so before
 * initialisation writes do nothing.
 */
package com.didichuxing.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class UpdatePreferences {
    companion object {
        private var instance: UpdatePreferences? = null

        /**
         * Returns the same instance once created; that instance starts without prefs, so
         * initPreferences must still be called.
         */
        fun getInstance(): UpdatePreferences {
            if (instance == null) {
                instance = UpdatePreferences()
            }
            return instance!!
        }
    }

    /**
     * Null until initPreferences; every helper tolerates null.
     */
    private var prefs: SharedPreferences? = null

    /**
     * apk内置的用于get/set preferences的对象。
     * 需要事先调用{@link #initPreferences(Context)}以完成初始化，
     * 否则所有preference项读到的都将是默认值，set操作也没有作用。
     */
    fun initPreferences(context: Context) {
        // For example, package com.example.app gives the file com.example.app_preferences.
        val name = context.packageName + "_preferences"
        // Passes the application context rather than the given one; calling again replaces prefs.
        prefs = AssitHookUtil.getSharedPreferences(context.applicationContext, name, Context.MODE_PRIVATE)
    }


    // --- 记录更新周期的时间
    /** 设置更新周期的时间  */
    fun setUpdateInterval(time: Long) {
        putLongPref("key_update_interval", time)
    }

    /** 获取保存的更新周期的时间，需要保障在sharedpreferences已经被设置后调用  */
    fun getUpdateInterval(default: Long = 0L): Long {
        return getLongPref("key_update_interval", default)
    }

    // --- 记录更新周期的时间

    // --- 保存版本id
    /** 设置更新的版本id  */
    fun setVersionId(id: Int) {
        putIntPref("key_version_id", id)
    }


    /** 获取保存的版本id，需要保障在sharedpreferences已经被设置后调用  */
    fun getVersionId(default: Int = 0): Int {
        return getIntPref("key_version_id", default)
    }
    // --- 保存版本id

    // --- 保存taskid
    /** 设置更新的taskId  */
    fun setTaskId(id: Int) {
        putIntPref("key_task_id", id)
    }


    /** 获取保存的taskid，需要保障在sharedpreferences已经被设置后调用  */
    fun getTaskId(default: Int = 0): Int {
        return getIntPref("key_task_id", default)
    }
    // --- 保存taskid

    // --- 保存updatetype
    /** 设置更新的updateType  */
    fun setUpdateType(type: Int) {
        putIntPref("key_update_type", type)
    }


    /** 获取保存的updateType，需要保障在sharedpreferences已经被设置后调用  */
    fun getUpdateType(default: Int = 0): Int {
        return getIntPref("key_update_type", default)
    }
    // --- 保存updatetype

    // --- google account
    /** 设置google account  */
    fun setGoogleAccount(account: String) {
        putStringPref("key_google_account", account)
    }


    /** 获取保存的google account，需要保障在sharedpreferences已经被设置后调用  */
    fun getGoogleAccount(defValue: String = ""): String {
        return getStringPref("key_google_account", defValue)
    }
    // --- google account

    // --- key_has_joined_plan  是否已经完成IAU
    /**
     * 0：代表未完成IAU；
     * 1：代表已完成IAU
     * 设置key_has_joined_plan */
    fun setHasJoinedPlan(hasJoined: Int) {
        putIntPref("key_has_joined_plan", hasJoined)
    }


    /**
     * Returns 0 when the key was never set, matching the not-completed value in setHasJoinedPlan's
     * doc.
     */
    fun getHasJoinedPlan(): Int {
        return getIntPref("key_has_joined_plan", 0)
    }

    // --- key_has_joined_plan

    // --- key_iau_request_time IAU弹出对话框时间
    fun setIauRequestTime(joinedTime: Long) {
        putLongPref("key_iau_request_time", joinedTime)
    }


    /**
     * Returns 0L when no time has been stored.
     */
    fun getIauRequestTime(): Long {
        return getLongPref("key_iau_request_time", 0L)
    }
    // --- key_iau_request_time IAU弹出对话框时间

    // --- key_iau_dialog_count IAU 弹出对话框次数
    fun setIauDialogCount(dialogCount: Int) {
        putIntPref("key_iau_dialog_count", dialogCount)
    }


    fun getIauDialogCount(): Int {
        return getIntPref("key_iau_dialog_count", 0)
    }
    // --- key_iau_dialog_count IAU 弹出对话框次数

    /** 读取Preferences项  */

    private fun getLongPref(key: String, default: Long): Long {
        // getLong throws ClassCastException if the key holds a value of another type.
        return prefs?.getLong(key, default) ?: -1L
    }

    private fun getIntPref(key: String, default: Int): Int {
        // Like getLong, getInt throws ClassCastException when the key holds another type.
        return prefs?.getInt(key, default) ?: 0
    }

    private fun getStringPref(key: String, default: String?): String {
        return prefs?.getString(key, default) ?: ""
    }

    /** 设置Preferences项  */

    private fun putIntPref(key: String, value: Int) {
        // Each put opens its own editor, so consecutive setters are separate writes; with null
        // prefs the whole chain is skipped.
        val editor = prefs?.edit()
        editor?.putInt(key, value)
        applyEditor(editor)
    }

    private fun putStringPref(key: String, value: String) {
        val editor = prefs?.edit()
        editor?.putString(key, value)
        applyEditor(editor)
    }

    private fun putLongPref(key: String, value: Long) {
        val editor = prefs?.edit()
        editor?.putLong(key, value)
        applyEditor(editor)
    }

    @SuppressLint("CommitPrefEdits")
    private fun applyEditor(editor: SharedPreferences.Editor?) {
        // apply updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        editor?.apply()
    }

}
