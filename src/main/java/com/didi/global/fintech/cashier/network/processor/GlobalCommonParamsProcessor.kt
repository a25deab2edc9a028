/*
 * Fills the shared request fields before a cashier request is sent. It sets the unique id, the SDK
 * versions, the from-type, the app id, the app version and the Wi-Fi SSID, reading them from
 * CashierFacade module params and from SystemUtil. Core and 3DS versions are found in two steps: a
 * module param gives a key, and that key is then looked up under meta_data in Core.
 */
package com.didi.global.fintech.cashier.network.processor

import com.didi.global.fintech.cashier.base.module.GlobalCashierModuleType
import com.didi.global.fintech.cashier.model.net.request.CashierRequestCommonParams
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.sdk.util.SystemUtil

class GlobalCommonParamsProcessor(
    private val uniqueId: String? = null,
    private val fromType: String? = null
) : IBaseCommonParamsProcessor {

    /**
     * The same object is mutated and returned, and the generic T keeps the caller's subtype.
     */
    override fun <T : CashierRequestCommonParams> process(param: T): T {
        // A missing uniqueId is sent as the literal "-1".
        param.updateUniqueId(uniqueId ?: "-1")
        // This is the first step, fetching the key name. If the meta_data lookup with that key
        // returns null, the SDK version is left as it was.
        var key =
            CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, KEY_CASHIER_SDK_VERSION_NAME)
        (CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, KEY_CAHSIER_META_DATA, key)
            ?.let { sdkVersion ->
                param.updateSdkVersion(sdkVersion)
            }
                )
        // Here the key comes from the ThreeDS module, but the lookup still reads meta_data from
        // Core.
        key = CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.ThreeDS, KEY_CASHIER_3DS_SDK_VERSION_NAME)
        (CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, KEY_CAHSIER_META_DATA, key)
            ?.let { thirdsSdkVersion ->
                param.third_party_ability.update3DSSdkVersion(thirdsSdkVersion)
            }
                )
        (CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, KEY_CASHIER_VERIFY_SDK_VERSION)
            ?.let { verifySdkVersion ->
                param.third_party_ability.updateVerifySdkVersion(verifySdkVersion)
            }
                )
        // A missing fromType defaults to "NATIVE".
        param.device_info.updateFromType(fromType ?: "NATIVE")
        (CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, KEY_CAHSIER_PACKAGE_NAME)
            ?.let { pkg ->
                param.device_info.updateAppId(pkg)
            }
                )
        param.device_info.updateAppVersion(SystemUtil.getVersionName(CashierFacade.instance.application))
        // Unlike the optional fields above, ssid is always overwritten and becomes an empty string
        // when no Wi-Fi info is returned.
        param.device_info.ssid = SystemUtil.getWifiInfo(CashierFacade.instance.application)?.ssid ?: ""
        return param
    }

    companion object {
        private const val KEY_CASHIER_SDK_VERSION_NAME = "cashier_sdk_version_name"
        private const val KEY_CASHIER_3DS_SDK_VERSION_NAME = "3ds_sdk_version_name"
        private const val KEY_CASHIER_VERIFY_SDK_VERSION = "verify_sdk_version"
        private const val KEY_CAHSIER_PACKAGE_NAME = "package_name"
        private const val KEY_CAHSIER_META_DATA = "meta_data"
    }
}
