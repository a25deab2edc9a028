/*
 * Lazily builds one T from the argument of the first get call, using double-checked locking on a
 * volatile field; arguments passed in later calls are ignored.
 */
package com.didi.map.sdk.trafficreport.hawkeye

open class SingletonHolder<out T : Any, in A>(private val creator: (A) -> T) { // 确保T是非空的
    @Volatile
    internal var _instance: @UnsafeVariance T? = null // 明确为可空类型

    /**
     * 获取单例实例，懒加载且线程安全
     * @param arg 初始化所需的上下文参数
     */
    fun get(arg: A): T {
        return _instance ?: synchronized(this) {
            _instance ?: run {
                val created = creator(arg)
                _instance = created // 赋值非空对象给可空变量
                created
            }
        }
    }
}
