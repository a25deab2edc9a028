package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

/**
 * 用于保存预限额信息的VO。
 */
data class PreLimitInfoVo (
        /**
         * 预限额限制
         */
        var perLimitQuota: Long = 0,

        /**
         * 预限额，单位：元
         */
        var perLimitYuan: Double = 0.0,

        /**
         * 预限额说明
         */
        var desc: String? = null,

        /**
         * 预限额说明对应的链接地址，可能为空
         */
        var link: String? = null) : Serializable
