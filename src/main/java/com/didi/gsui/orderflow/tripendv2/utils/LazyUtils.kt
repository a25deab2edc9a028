package com.didi.gsui.orderflow.tripendv2.utils

/**
 * 创建非线程安全的延迟加载委托。
 *
 * 使用 LazyThreadSafetyMode.NONE 模式，不提供线程同步保护。
 * 适用于明确知道访问会在单一线程中进行的场景，可节省同步开销。
 *
 * @param T 延迟加载的值类型
 * @param operation 初始化操作，仅在首次访问时执行
 * @return 非线程安全的 Lazy 委托实例
 */
fun <T> lazyUnsynchronized(
    operation: () -> T,
): Lazy<T> {
    // NONE adds no locking, so only access this value from a single thread.
    return lazy(LazyThreadSafetyMode.NONE, operation)
}
