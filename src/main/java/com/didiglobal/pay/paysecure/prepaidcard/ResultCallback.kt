package com.didiglobal.pay.paysecure.prepaidcard

/**
 * 通用结果回调接口
 */
interface ResultCallback {
    /**
     * 成功回调
     * @param code 结果码
     * @param callback 可选回调，默认值为空实现
     */
    fun onSuccess(code: Int, callback: () -> Unit = {})

    /**
     * 失败回调（非成功操作）
     * @param code 错误码
     * @param msg 错误信息
     */
    fun onFailure(code: Int, msg: String?)
}
