/*
 * Mutable settings read when a 3DS flow starts: scene, order and user ids, loading flag and theme.
 */
package global.didi.pay.threeds.config

import global.didi.pay.threeds.ui.theme.ThemeEnum

open class Base3DSConfig {
    var scene: ThreeDSScene? = null
    var orderId: String? = null
    var outTradeId: String? = null
    var uid: String? = null
    var needLoading: Boolean = true
    var theme: ThemeEnum = ThemeEnum.THEME_99
}
