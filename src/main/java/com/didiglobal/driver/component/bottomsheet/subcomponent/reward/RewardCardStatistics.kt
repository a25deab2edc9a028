/*
 * Keeps one timestamp per groupId in a private SharedPreferences file, so callers can check
 * whether a group was already recorded. All callers share one lazily created instance. Building it
 * prunes entries older than the expiry window, so stale ids stop counting as recorded.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.reward

import android.content.Context
import android.content.SharedPreferences
import com.didichuxing.driver.app.BaseApplication
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

/**
 * 记录一些信息，用于对卡片推广的埋点统计
 */
class RewardCardStatistics {

    private val preferences: SharedPreferences = AssitHookUtil.getSharedPreferences(BaseApplication.getAppContext(),
            "homepage_widget_reward_card_statistics", Context.MODE_PRIVATE)

    companion object {
        private var instance: RewardCardStatistics? = null

        // Creates the instance on the first call and returns the same one afterwards.
        fun getInstance(): RewardCardStatistics {
            if (instance == null) {
                instance = RewardCardStatistics()
            }
            return instance!!
        }
    }

    init {
        removeExpired()
    }
    /**
     * 记录一个信息
     */
    fun record(groupId: String?) {
        groupId ?: return
        val editor = preferences.edit()
        // Recording again overwrites the time, which restarts that entry's expiry window.
        editor.putLong(groupId, System.currentTimeMillis())
        editor.apply()
    }

    fun isRecorded(groupId: String?): Boolean {
        groupId ?: return false
        // A missing key reads as 0, which means not recorded.
        return preferences.getLong(groupId, 0) != 0L
    }

    /**
     * 移除过期的数据（防止垃圾缓存一直累积）
     */
    fun removeExpired() {
        val expireMillis = 8640000L
        val editor = preferences.edit()
        val now = System.currentTimeMillis()
        val all = preferences.all
        for ((key, value) in all) {
            // Only Long values are checked. An entry written at time t stays while now − t ≤
            // 8640000 ms and is removed on the next prune after that.
            if (value is Long && now - value > expireMillis) {
                editor.remove(key)
            }
        }
        editor.apply()
    }
}
