/*
 * Wraps the cashier SDK's CashierFacade behind a lazily created singleton. init2 registers a
 * configuration proxy that relocalizes the resources of a context the SDK passes in. It then picks
 * the theme from the app key and hands the SDK an InitConfigImpl that reads session, device,
 * location and language values on request. Both launch methods copy four string fields from a JSON
 * object into a CashierParam and start the cashier with a request code, one with a listener and
 * one without.
 */
package com.didiglobal.unipay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.didi.global.fintech.cashier.user.facade.CashierConfigurationProxy
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.facade.CashierInitConfig
import com.didi.global.fintech.cashier.user.facade.CashierLaunchListener
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.theme.ThemeType
import com.didi.sdk.security.DeviceIdentity
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didiglobal.driver.util.TextUtil
import org.json.JSONObject

/**
 * 全球化收银台SDK
 */
class CashierManager private constructor() {


    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls still share one
         * instance.
         */
        val instanceHolder: CashierManager by
            kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CashierManager() }

        fun getInstance(): CashierManager {
            return instanceHolder
        }
    }

    /**
     * 初始化方法
     */
    fun init2(app: Application) {
        val updater = ConfigurationUpdater()
        CashierFacade.getInstance().updateConfigurationProxy(updater)
        // Only the app key "brazil" selects the 99 driver theme; any other key, including null,
        // gets the global driver theme.
        val type = if (AppInfo2.getInstance().getAppKey() == "brazil") {
            ThemeType.THEME_99_DRIVER
        } else {
            ThemeType.THEME_GLOBAL_DRIVER
        }
        CashierFacade.getInstance().init(app, type, InitConfigImpl())
    }

    /**
     * 拉起收银台的方法
     * @param activity 上下文
     * @param payParam  业务参数
     * @param requestCode
     */
    fun launchCashier(activity: Activity, payParam: JSONObject, requestCode: Int) {
        val cashierParam = CashierParam()
        // optString yields an empty string for a missing key, so absent, empty and blank values
        // all become null; only the order id is read from a snake_case key, out_trade_id.
        cashierParam.sign = if (TextUtil.isBlank(payParam.optString("sign"))) null else payParam.optString("sign")
        cashierParam.signType = if (TextUtil.isBlank(payParam.optString("signType"))) null else payParam.optString("signType")
        cashierParam.bizContent = if (TextUtil.isBlank(payParam.optString("bizContent"))) null else payParam.optString("bizContent")
        cashierParam.outTradeId = if (TextUtil.isBlank(payParam.optString("out_trade_id"))) null else payParam.optString("out_trade_id")
        // Passes no listener; launchCashierWithCallback follows the same path but passes one.
        CashierFacade.getInstance().launchForResult(activity, requestCode, cashierParam, null)
    }

    /**
     * 拉起收银台并提供回调的方法
     * @param activity 上下文
     * @param payParam  业务参数
     * @param requestCode
     * @param callback 回调
     */
    fun launchCashierWithCallback(activity: Activity, payParam: JSONObject, requestCode: Int, callback: CashierLaunchListener) {
        val cashierParam = CashierParam()
        cashierParam.sign = if (TextUtil.isBlank(payParam.optString("sign"))) null else payParam.optString("sign")
        cashierParam.signType = if (TextUtil.isBlank(payParam.optString("signType"))) null else payParam.optString("signType")
        cashierParam.bizContent = if (TextUtil.isBlank(payParam.optString("bizContent"))) null else payParam.optString("bizContent")
        cashierParam.outTradeId = if (TextUtil.isBlank(payParam.optString("out_trade_id"))) null else payParam.optString("out_trade_id")
        CashierFacade.getInstance().launchForResult(activity, requestCode, cashierParam, callback)
    }

    private class ConfigurationUpdater : CashierConfigurationProxy {

        /**
         * Applies the configuration of LanguageManager's localized context to ctx's own resources,
         * so lookups through ctx use that locale; when no localized context comes back, nothing
         * changes.
         */
        override fun updateConfiguration(ctx: Context?) {
            val localizedContext: Context? =
                LanguageManager.getInstance().createLocalizedContext(ctx)
            if (localizedContext != null) {
                val configuration: Configuration = localizedContext.resources.configuration
                val resources: Resources = ctx!!.resources
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
    }


    /**
     * Answers the SDK's queries on demand, reading current values on each call; every string
     * getter turns a null from its source into an empty string, and no extra info is supplied.
     */
    private class InitConfigImpl : CashierInitConfig {
        override fun getUid(): String {
            return SessionInfo.getInstance().getDeviceId() ?: ""
        }

        override fun getUUID(): String {
            return DeviceIdentity.getDeviceFingerprint() ?: ""
        }

        override fun getToken(): String {
            return SessionInfo.getInstance().getPhoneNumber() ?: ""
        }

        override fun getTerminalID(): String {
            return AppInfo2.getInstance().getAppVersionName() ?: ""
        }

        override fun getSUUID(): String {
            return DeviceIdentity.getSimpleDeviceInfo() ?: ""
        }

        override fun getLocale(): String {
            return DeviceInfo2.getInstance().getChannel() ?: ""
        }

        /**
         * Coordinates pass through as the location provider reports them, with no fallback value.
         */
        override fun getLng(): Double {
            return LocationProvider.getInstance().getLongitude()
        }

        override fun getLat(): Double {
            return LocationProvider.getInstance().getLatitude()
        }

        override fun getLanguage(): String {
            return LanguageManager.getInstance().getCurrentLanguage() ?: ""
        }

        override fun getDeviceId(): String {
            return DeviceIdentity.getDeviceId() ?: ""
        }

        override fun getCityId(): String {
            return SessionInfo.getInstance().getRefreshToken() ?: ""
        }

        override fun getExtraInfo(): MutableMap<String, Any>? {
            return null
        }

    }
}
