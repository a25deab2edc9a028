package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

/**
 *  Pix 额度设置详情数据
 */
data class PixSetAmountDetailInfo(
    @JvmField var title: String?,  // 标题
    @JvmField var desc: String?,  // 描述
    @JvmField var curVal: Long?,  // 当前值
    @JvmField var minVal: Long?,  // 最小值
    @JvmField var maxVal: Long?,  // 最大值
    @JvmField var rangeLabel: String?,  // 可设置范围描述
    @JvmField var buttonLabel: String?,  // 按钮文字
    @JvmField var noticeList: List<String>?,  // 提示列表
    @JvmField var pendingNotice: PixPendingNotice? // 待处理状态下的提示信息
) : Serializable
