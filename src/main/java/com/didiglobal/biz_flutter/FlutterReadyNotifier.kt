/*
 * Queued tasks run in registration order, on the thread that calls markReady.
 */
package com.didiglobal.biz_flutter

/**
 * 记录 Flutter 是否就绪：就绪前登记的回调在就绪时执行，就绪后登记的回调立即执行
 * */
object FlutterReadyNotifier {

    private val callbacks = ArrayList<FlutterInitTask>()
    private var ready = false

    fun whenReady(callBack: FlutterInitTask) {
        if (ready) {
            callBack.execute()
        } else {
            callbacks.add(callBack)
        }
    }

    fun markReady() {
        ready = true
        notifyCallbacks()
    }

    /**
     * The list is not cleared after this loop, so a second markReady call runs every queued task
     * again.
     */
    private fun notifyCallbacks() {
        for (callback in callbacks) {
            callback.execute()
        }
    }
}
