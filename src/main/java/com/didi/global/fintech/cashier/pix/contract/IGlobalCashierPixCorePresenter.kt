/*
 * Presenter contract for the Pix cashier flow: init with the parameter and action, load and select
 * banks for opening Pix, fetch bank details and success info, and start or stop pay-result
 * polling.
 */
package com.didi.global.fintech.cashier.pix.contract

import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.strategy.SyncStatusStrategy
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.global.fintech.cashier.user.model.CashierParam

/**
 * Builds on IGlobalCashierPixNetPresenter; startSyncPayResult defaults its tag to "pay_result", so
 * callers can omit it.
 */
interface IGlobalCashierPixCorePresenter : IGlobalCashierPixNetPresenter {

    /**
     * 解析参数等初始化方法
     */
    fun init(param: CashierParam?, action: CashierAction?)

    /**
     * 获取收银台unique key, 将作为功能模块唯一标识
     */
    fun getUniqueId(): String?


    /**
     * 请求pix开通银行列表
     */
    fun requestPixOpenBanks()

    /**
     * 请求银行开通选中
     * @param bankCode
     * @param isSuggest 是否为系统推荐银行
     * @param noticeToken 开户成功后通知服务端的token
     * @param isSizeMax 推荐银行个数是否大于 1
     */
    fun doPixOpenBankSelect(bankCode: String, isSuggest: Boolean, noticeToken: String?, isSizeMax: Boolean)

    /**
     * 请求pix开通银行详情
     */
    fun requestPixBankDetails(bankData: PixBankData)

    /**
     * 请求成功页信息
     */
    fun requestSuccessInfo()

    /**
     * 开始支付结果轮询
     */
    fun startSyncPayResult(syncStatusStrategy: SyncStatusStrategy, tag: String = "pay_result")

    /**
     * 停止支付结果轮询
     */
    fun stopSyncPayResult()

}
