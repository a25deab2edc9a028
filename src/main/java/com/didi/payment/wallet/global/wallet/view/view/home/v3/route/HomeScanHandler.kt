/*
 * Opens the scan page for a wallet home route, or redirects to an automatic scan route. handle
 * picks a ScanConfig based on a remote switch and derives the manual-input and receive urls from
 * it. addItem turns each url into a ManualInputInfoItem, and GlobalScan is launched with those
 * items. The companion keeps resourceId, versionStatus and entryStamp from the latest handle call,
 * and every tracking event built by getScanPubAttr reads them, so click and success events report
 * the values of the most recent launch.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.WalletApolloUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.commonsdk.utils.OmegaComParams
import com.didi.payment.wallet.global.model.resp.ScanConfig
import com.didi.payment.wallet.global.model.resp.WalletConfig
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeController
import com.didiglobal.driver.au.R
import com.didiglobal.scan.GlobalScan
import com.didiglobal.scan.data.ManualInputInfoItem
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate

class HomeScanHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        // Overwritten on every call, including with null, so a resource id from one launch does
        // not carry into the next launch's events.
        resourceId = request.getString("resourceId")
        val statusValue = WalletApolloUtil.getParamByStatus(
            "BR_homepage_scan_support_LS",
            "group_id",
            1
        )
        // Only a switch value of 1 reads the wallet scan config; any other value leads either to
        // the auto-scan redirect or to the null-config path below.
        val config: ScanConfig? = if (statusValue == 1) {
            WalletConfig.getScanConfig()
        } else {
            // The redirect returns before versionStatus and entryStamp are set, so later events
            // keep the values of the previous launch; resource_id is added to the route only when
            // present.
            if (request.uri.path?.contains("ddw_scan_auto") == true) {
                DRouter.build(if( resourceId!=null){
                    "99OneTravel://one/pix_scan_auto?version_status=1&scan_source=0&source_page=scan_qrcode&intertion_source=4&resource_id=$resourceId"
                }else{
                    "99OneTravel://one/pix_scan_auto?version_status=1&scan_source=0&source_page=scan_qrcode&intertion_source=4"
                }).start(request.context)

                return
            }
            null
        }
        //manual input entries
        val items = mutableListOf<ManualInputInfoItem>()
        var manualUrl: String?
        var receiveUrl: String?
        if (config == null) {
            // Without config, the manual url depends on kycStatus; the non-web branch also sets
            // the shared KYC_RESOURCE_ID before yielding its url.
            val isFromWeb = request.getInt("kycStatus") == 6
            manualUrl = if (isFromWeb) {
                "taxis99OneTravel://one/ddw_sku_freeze_alert?url=" + Uri.decode("GuaranaOneTravel://one/pix_scan_manual") + "&skuId=1"
            } else {
                OmegaComParams.KYC_RESOURCE_ID = "188"
                "99pay://one/pix_register?source=2"
            }
            // A null receive url makes addItem disable the receive entry.
            receiveUrl =  null
            versionStatus = 3
        } else {
            manualUrl = config.pixManualUrl
            manualUrl?.let {
                manualUrl = if (it.contains("?")) {
                    "$manualUrl&intertion_source=4&source_page=manual_input_qrcode"
                } else {
                    "$manualUrl?intertion_source=4&source_page=manual_input_qrcode"
                }
                resourceId?.let {
                    // The step above always leaves a query, so the resource id is appended with an
                    // ampersand; urls containing one/full_kyc_channel are left without it.
                    if(manualUrl?.contains("one/full_kyc_channel") != true)
                    manualUrl += "&resource_id=${resourceId}"
                }

            }
            receiveUrl = config.pixReceiveUrl
            versionStatus = 2
        }
        addItem(
            request.context,
            items,
            manualUrl,
            R.drawable.pix_scan_enter,
            ScanSchemeDispatcherDelegate.ActionType.PIX
        )

        addItem(
            request.context,
            items,
            receiveUrl,
            R.drawable.pix_scan_receive,
            ScanSchemeDispatcherDelegate.ActionType.PIXRECEIVE
        )
        GlobalScan.launch(
            GlobalScan.ScanFrom.WALLET,
            request.context,
            0,
            items
        )
        //page show
        entryStamp = System.currentTimeMillis()
        FinOmegaSDK.trackEvent("fin_scanpage_sw", getScanPubAttr())

    }

    /**
     * An entry is enabled only when executeForTerminalId runs its first block and the url is
     * non-empty, and its icon is set only on that path. A null url is stored as an empty string,
     * and the item is added to the list in either case.
     */
    private fun addItem(
        context: Context,
        items: MutableList<ManualInputInfoItem>,
        url: String?,
        picRes: Int,
        type: ScanSchemeDispatcherDelegate.ActionType,
    ) {
        val exceptionManageItem = ManualInputInfoItem()
        val actionType = type.type
        exceptionManageItem.setActionType(actionType)
        WalletHomeController.executeForTerminalId(context, {
            exceptionManageItem.setEnabled(!TextUtils.isEmpty(url))
            exceptionManageItem.setIconRes(picRes)
        }, {
            exceptionManageItem.setEnabled(false)
        })
        exceptionManageItem.setUrl(url ?: "")
        items.add(exceptionManageItem)
    }

    companion object{
        var versionStatus = 0
        /**
         * Holds the class load time until the first handle call replaces it.
         */
        var entryStamp = System.currentTimeMillis()

        var resourceId: String?=null

        private fun getScanPubAttr(): MutableMap<String, Any> {
            // Builds a fresh map on each call, so callers such as trackScanPageClick can add keys
            // without affecting other events; resource_id is omitted when unset.
            return LinkedHashMap<String, Any>().apply {
                put("city_id", WalletCommonParamsUtil.getCommonParam("city_id"))
                put("pub_page", "wallet_home_scan")
                put("country_code", WalletCommonParamsUtil.getCountry())
                put("entry_timestamp", entryStamp)
                put("version_status", versionStatus)
                put("pub_from_page", "")
                put("scan_source", "0")
                put("code_type", "pixcode")
                resourceId?.let {
                    put("resource_id", it)
                }
            }
        }

        // photoSource:  拍照 camera; 相册 photo
        fun trackScanPageClick(buttonName: Int, fromCamera: Boolean) {
            getScanPubAttr().apply {
                put("button_name", buttonName)
                put("photo_source", if (fromCamera) "camera" else "photo")
                FinOmegaSDK.trackEvent("fin_scanpage_ck", this)
            }
        }

        fun trackScanSuccess() {
            val event = "ibt_didipay_pix_scan_success_sw"
            FinOmegaSDK.trackEvent(event, getScanPubAttr())
        }
    }
}
