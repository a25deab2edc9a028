/*
 * Base for 3DS flows, built from a config and an Activity. Its constructor copies the config's
 * uid, order id and scene into an attribute map that getOmega reads, and passes them to
 * ThreeDSUT.update. It then writes scene-specific titles, details and a button into the
 * ThreedsError entries, which are reached through the type name rather than through this instance.
 * As a result, the most recently constructed Base3DS decides the texts that every later reader of
 * those entries sees.
 */
package global.didi.pay.threeds.method.base

import android.app.Activity

import com.didiglobal.driver.au.R

import global.didi.pay.threeds.config.Base3DSConfig
import global.didi.pay.threeds.config.ThreeDSScene
import global.didi.pay.threeds.network.model.ThreedsError
import global.didi.pay.threeds.network.model.ThreedsError.ThreedsErrorBtn
import global.didi.pay.threeds.ut.ThreeDSUT

open class Base3DS<T : Base3DSConfig>(
    protected val config: T,
    val context: Activity
) {
    /**
     * Holds keys uid, order_id and scene, each mapped to its config value or to an empty string
     * when that value is null; it is filled only in init.
     */
    private val omegaAttr: MutableMap<String, String>

    init {
        omegaAttr = LinkedHashMap()
        omegaAttr["uid"] = if (config.uid != null) config.uid!! else ""
        omegaAttr["order_id"] = if (config.orderId != null) config.orderId!! else ""
        omegaAttr["scene"] = config.scene?.value ?: ""
        ThreeDSUT.update(if (config.uid != null) config.uid!! else "", config.scene?.value ?: "", config.orderId, config.outTradeId)

        // Error texts and button shared by the generic errors depend on the scene
        var init_title: String? = null
        var init_detail: String? = null
        var buttonInfo: ThreedsErrorBtn? = null
        // Card gets a Retry button and Trade gets an Ok button, both with the same label. Any
        // other scene, including null, leaves the title, detail and button null, so the generic
        // errors below are cleared.
        if (config.scene == ThreeDSScene.Card) {
            init_title = context.getString(R.string.Fintech_Payment_prompts__ieiP)
            init_detail = context.getString(R.string.Fintech_Payment_prompts__EysB)
            buttonInfo = ThreedsErrorBtn()
            buttonInfo.type = "Retry"
            buttonInfo.content = context.getString(R.string.Fintech_Payment_prompts__zOYD)
        } else if (config.scene == ThreeDSScene.Trade) {
            init_title = context.getString(R.string.Wallet_App_V2_Payment_failed_cRyp)
            init_detail = context.getString(R.string.Fintech_Payment_errorcode_aaMU_tSTG)
            buttonInfo = ThreedsErrorBtn()
            buttonInfo.type = "Ok"
            buttonInfo.content = context.getString(R.string.Fintech_Payment_prompts__zOYD)
        }
        ThreedsError.INIT_ERROR.apply {
            errTitle = init_title
            errDetail = init_detail
            errBtn = buttonInfo
        }
        ThreedsError.SDK_ERROR.apply {
            errTitle = init_title
            errDetail = init_detail
            errBtn = buttonInfo
        }
        ThreedsError.UNKNOWN_ERROR.apply {
            errTitle = init_title
            errDetail = init_detail
            errBtn = buttonInfo
        }
        // The two cancel errors share the title and button but choose their detail by scene. Every
        // scene other than Trade, including Card and null, takes the second text.
        ThreedsError.THREE_DS_USER_CANCEL.apply {
            errTitle = init_title
            if (config.scene == ThreeDSScene.Trade) {
                errDetail = context.getString(R.string.Fintech_Payment_supplement_iRRc_Syuv)
            } else {
                errDetail = context.getString(R.string.Fintech_Payment_supplement_UaZy_rqdo)
            }
            errBtn = buttonInfo
        }
        ThreedsError.CVV_USER_CANCEL.apply {
            errTitle = init_title
            if (config.scene == ThreeDSScene.Trade) {
                errDetail = context.getString(R.string.Fintech_Payment_supplement_zDdv_ZOTq)
            } else {
                errDetail = context.getString(R.string.Fintech_Payment_supplement_ZVSM_TzWa)
            }
            errBtn = buttonInfo
        }
    }

    /**
     * Returns the stored value, or an empty string for any key other than uid, order_id and scene.
     */
    fun getOmega(key: String): String {
        return if (omegaAttr[key] == null) "" else omegaAttr[key]!!
    }
}
