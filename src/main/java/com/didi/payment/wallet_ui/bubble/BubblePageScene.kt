/*
 * Scene ids for pages that show bubbles, plus tags that split one container's bubbles into groups
 * scrolled separately.
 */
package com.didi.payment.wallet_ui.bubble

/**
 * desc:气泡场景id
 */
object BubblePageScene {

    const val WALLET_HOME_V2 = "wallet-home-v2"
    const val WALLET_HOME_V3 = "wallet-home-v3"

    /**
     * tag标记用于使用单个container显示多个相同页面气泡，区别tag单独显示
     */
    class BubbleTag {
        companion object {
            const val HOME_V2_MX_TOP_ASSETS = "home_v2_mx_assets"
            const val HOME_V3_PAY = "home_v3_pay"
        }
    }
}
