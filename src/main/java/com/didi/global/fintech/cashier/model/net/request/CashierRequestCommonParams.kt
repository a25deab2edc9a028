package com.didi.global.fintech.cashier.model.net.request

import java.io.Serializable

/**
 * What every cashier request carries beside its own fields: the pay's unique id, the cashier SDK's
 * version, the device and the versions of the 3DS and verify SDKs that this app can run. A params
 * processor fills them before the request goes out.
 */
open class CashierRequestCommonParams : Serializable {
    var unique_id: String? = null
    var sdk_version: String? = null
    var device_info: DeviceInfo = DeviceInfo()
    var third_party_ability: ThirdPartyAbility = ThirdPartyAbility()

    fun updateUniqueId(id: String) {
        unique_id = id
    }

    fun updateSdkVersion(version: String) {
        sdk_version = version
    }

    class DeviceInfo : Serializable {
        var from_type: String? = null
        var app_id: String? = null
        var app_version: String? = null
        var ssid: String? = null

        fun updateFromType(type: String) {
            from_type = type
        }

        fun updateAppId(id: String) {
            app_id = id
        }

        fun updateAppVersion(version: String?) {
            app_version = version
        }
    }

    class ThirdPartyAbility : Serializable {
        var three_ds_sdk_version: String? = null
        var verify_sdk_version: String? = null

        fun update3DSSdkVersion(version: String) {
            three_ds_sdk_version = version
        }

        fun updateVerifySdkVersion(version: String) {
            verify_sdk_version = version
        }
    }
}
