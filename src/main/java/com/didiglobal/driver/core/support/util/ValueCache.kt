/*
 * Keeps the last string seen for each key in one process-wide instance and reports whether a new
 * value differs. Calling with "a","x" gives true and repeating it gives false; null then gives
 * true and stores "", so a following "" gives false.
 */
package com.didiglobal.driver.core.support.util

/**
 * 值缓存：记录每个 key 上一次的值，
 * 若数据未变更则返回 false（防重）。
 */
class ValueCache private constructor() {

    private var stringCache = HashMap<String, String>()
    private var intCache = HashMap<String, Int>()
    private var boolCache = HashMap<String, Boolean>()

    companion object {
        val instance: ValueCache = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = ValueCache()
    }

    /**
     * 对传入 value 做缓存判断，若与上次相同返回 false。
     */
    fun updateIfChanged(cacheKey: String, value: String?): Boolean {
        val current = value ?: ""
        return try {
            when {
                // A key seen for the first time always counts as changed.
                !stringCache.containsKey(cacheKey) -> {
                    stringCache[cacheKey] = current
                    true
                }
                stringCache.containsKey(cacheKey) && stringCache[cacheKey].equals(current) -> {
                    false
                }
                stringCache.containsKey(cacheKey) && !stringCache[cacheKey].equals(current) -> {
                    stringCache[cacheKey] = current
                    true
                }
                else -> true
            }
        } catch (_: Exception) {
            // Any exception while reading or writing the map counts as a change.
            true // 异常视为默认变化
        }
    }
}
