/*
 * Describes whether and how a refund policy dialog is shown, with its agree button, consent text,
 * default check state and rejection toast, and nests the policy details as RefundPolicyData.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every flag is a nullable Boolean, so a key missing from the JSON stays null and callers must
 * handle null as distinct from false.
 */
data class RefundPolicyInfo(

        // 政策弹窗是否需要返回给cashier向用户展示
        @SerializedName("need_show")
        var needShow: Boolean? = null,

        // 是否需要展示弹窗的同意按钮
        @SerializedName("need_show_agree_button")
        var showAgreeButton: Boolean? = null,

        // 用户同意说明文字
        @SerializedName("content")
        var content: String? = null,

        // 是否默认勾选
        @SerializedName("default_check")
        var defaultCheck: Boolean? = null,

        //弹窗拒绝后toast提示内容
        @SerializedName("not_agree_tip")
        var notAgreeTip: String? = null,

        // 政策详情
        @SerializedName("policy_info")
        var policyInfo: RefundPolicyData? = null

) : Serializable
