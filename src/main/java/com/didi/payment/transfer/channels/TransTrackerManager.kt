/*
 * Builds analytics parameter maps for the transfer screens and sends them through
 * FinOmegaSDK.trackEvent. Page-level events read the entry source from the home service found via
 * DRouter. The two channel-item methods share one mapping from productLine to event id and
 * kyc_resource_id. Each call is stateless and builds a fresh map.
 */
package com.didi.payment.transfer.channels

import com.didi.drouter.api.DRouter
import com.didi.payment.base.service.IHomeService
import com.didi.payment.base.tracker.FinOmegaSDK

class TransTrackerManager {
    companion object {
        /**
         * 转账首页曝光
         */
        @JvmStatic
        fun trackTransferPageSW() {
            val params = mutableMapOf<String, Any>()
            params["pub_page"] = "transfer"
            // The empty string keeps pub_source present when DRouter finds no IHomeService.
            val source = DRouter.build(IHomeService::class.java).getService()?.sourceFromHome ?: ""
            params["pub_source"] = source
            params["pub_biz"] = "fintech"
            FinOmegaSDK.trackEvent("ibt_wallet_transfer_sw", params)
        }

        /**
         * 转账首页点击
         */
        @JvmStatic
        fun trackTransferClick(buttonName: String?, rid: String?, kycStatus: String?) {
            // Values are nullable here, so button_name is sent even when buttonName is null.
            val params = mutableMapOf<String, Any?>()
            params["pub_page"] = "transfer"

            val service = DRouter.build(IHomeService::class.java)
            val source = service.getService()?.sourceFromHome ?: ""
            params["pub_source"] = source

            params["pub_biz"] = "fintech"
            params["button_name"] = buttonName
            // resource_id is added only when rid is non-null and kycStatus is exactly the string
            // "99996"; for example, a kycStatus of "1" drops it.
            if (rid != null && kycStatus == "99996") {
                params["resource_id"] = rid
            }
            FinOmegaSDK.trackEvent("ibt_wallet_transfer_ck", params)
        }

        /**
         * 引导页面的Tracker
         */
        fun trackGuidePixBank(key: String, kycStatus: String?, kycResourceId: String, button: String? = null) {
            // The caller supplies the event key. pub_page and pub_from_page are always sent empty,
            // and a null kycStatus becomes an empty string.
            val params = mutableMapOf<String, Any>()
            params["pub_page"] = ""
            params["pub_from_page"] = ""

            val source = DRouter.build(IHomeService::class.java).getService()?.sourceFromHome ?: ""
            params["pub_source"] = source

            params["user_kyc_status"] = kycStatus ?: ""
            params["kyc_resource_id"] = kycResourceId
            // When button is null it is left out of the map rather than sent empty, which is how
            // exposure calls differ from click calls.
            if (button != null) {
                params["button"] = button
            }
            FinOmegaSDK.trackEvent(key, params)
        }

        /**
         * Channel item的tracker
         */
        @JvmStatic
        fun trackItemSW(item: TransChannelResp.ChannelBean?, kycStatus: Int) {
            if (item == null) {
                return
            }
            val params = mutableMapOf<String, Any>()
            // The when is used as an expression: each known branch stores its resource id and
            // yields the event id, while else returns from the whole function before anything is
            // tracked.
            val evenId = when (item.productLine) {
                99996 -> {
                    params["kyc_resource_id"] = "48"
                    "fin_wallet_transfer_method_msg_pix_sw"
                }
                99998 -> {
                    params["kyc_resource_id"] = "54"
                    "fin_wallet_transfer_method_msg_99pay_sw"
                }
                651 -> {
                    params["kyc_resource_id"] = "55"
                    "fin_wallet_transfer_method_msg_bank_sw"
                }
                else -> return
            }
            params["pub_page"] = "wallet_transfer_method"
            params["pub_from_page"] = ""
            params["kyc_status"] = kycStatus
            FinOmegaSDK.trackEvent(evenId, params)
        }

        /**
         * Same productLine table as trackItemSW, differing only in the _ck event ids; a change to
         * one mapping must be copied to the other.
         */
        @JvmStatic
        fun trackItemCK(item: TransChannelResp.ChannelBean?, kycStatus: Int) {
            if (item == null) {
                return
            }
            val params = mutableMapOf<String, Any>()
            val evenId = when (item.productLine) {
                99996 -> {
                    params["kyc_resource_id"] = "48"
                    "fin_wallet_transfer_method_msg_pix_ck"
                }
                99998 -> {
                    params["kyc_resource_id"] = "54"
                    "fin_wallet_transfer_method_msg_99pay_ck"
                }
                651 -> {
                    params["kyc_resource_id"] = "55"
                    "fin_wallet_transfer_method_msg_bank_ck"
                }
                else -> return
            }
            params["pub_page"] = "wallet_transfer_method"
            params["pub_from_page"] = ""
            params["kyc_status"] = kycStatus
            FinOmegaSDK.trackEvent(evenId, params)
        }
    }
}
