package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.base.service.ISkuFreezeService
import com.didi.payment.base.service.IWalletService
import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.DisposalSection
import java.io.Serializable

/**
 * Wallet账户
 */
data class Account(
    // KYC状态
    val kycStatus: String? = null,

    //可升级完成KYC时的参数
    val fullKycStatus: String? = null,

    // 人证验证状态
    val authenticationStatus: Int = 0,

    // 是否支持全Kyc
    val supportFullKyc: Boolean = false,

    // 钱包账户状态
    val accountStatus: IWalletService.AccountInfo? = null,

    // 钱包冻结
    val freezeInfo: AccountFreezeData? = null,

    //处置信息
    val disposalInfo: DisposalSection? = null,

    // 运营冻结活动
    val skuFreezeInfo: ISkuFreezeService.SkuFreezeInfo? = null
) : Serializable
