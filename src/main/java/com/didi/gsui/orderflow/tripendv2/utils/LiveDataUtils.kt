package com.didi.gsui.orderflow.tripendv2.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * 刷新 MutableLiveData 的值，触发观察者的更新。
 *
 * 通过将值重新赋给自身来触发 LiveData 的 setValue 调用，
 * 从而通知所有活跃的观察者更新。
 *
 * @param T LiveData 的数据类型
 */
fun <T> MutableLiveData<T>.refresh() {
    // Reassigning the current value still notifies active observers, even when it is unchanged. It
    // must run on the main thread.
    this.value = this.value
}

/**
 * 将两个 LiveData 的最新值合并为一个新的 LiveData。
 *
 * 当任一源 LiveData 发生变化时，通过 block 函数计算新值并更新。
 * 类似于 Combine 的 combineLatest 操作符。
 *
 * @param A 第一个 LiveData 的数据类型
 * @param B 第二个 LiveData 的数据类型
 * @param R 合并结果的数据类型
 * @param liveData 另一个 LiveData 源
 * @param block 合并逻辑，接收两个源的最新值并返回新结果
 * @return 合并后的 LiveData
 */
fun <A, B, R> LiveData<A>.combineWith(
    liveData: LiveData<B>,
    block: (A?, B?) -> R
): LiveData<R> {
    // The sources are only observed while the result itself has an active observer.
    val result = MediatorLiveData<R>()

    // Either source firing recomputes from both current values. A source that has never been set
    // passes null to block.
    result.addSource(this) {
        result.value = block(this.value, liveData.value)
    }

    result.addSource(liveData) {
        result.value = block(this.value, liveData.value)
    }

    return result
}
