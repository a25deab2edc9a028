package com.didi.global.fintech.cashier.user.facade

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.didi.global.fintech.cashier.core.GlobalCashierPayFragment
import com.didi.global.fintech.cashier.core.GlobalCashierTransActivity
import com.didi.global.fintech.cashier.core.utils.UniqueIdManager
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.model.CashierPayScene
import android.content.pm.PackageManager
import com.didi.global.fintech.cashier.base.module.GlobalCashierModuleType
import com.didi.global.fintech.cashier.user.theme.ThemeType

/**
 * The cashier's entry for its host: the host initialises it once with a theme and its config,
 * and hands it the proxy that localises the cashier's screens.
 */
class CashierFacade private constructor() {

    companion object {
        @get:JvmName("instanceOf")
        val instance: CashierFacade by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CashierFacade() }

        @JvmStatic
        fun getInstance(): CashierFacade = instance
    }

    var application: Application? = null
        private set

    /** The look that the host picked; the global one until the host initialises the cashier. */
    var theme: ThemeType = ThemeType.THEME_GLOBAL
        private set

    lateinit var initConfig: CashierInitConfig
        private set

    var configurationProxy: CashierConfigurationProxy? = null
        private set

    fun init(app: Application, theme: ThemeType, config: CashierInitConfig) {
        this.application = app
        this.theme = theme
        this.initConfig = config
    }

    /**
     * Opens the cashier's pay of the order for the activity's result (requestCode): the result's
     * "code" extra is the pay's status. The listener hears whether it opened; it doesn't before the
     * host initialised the cashier.
     */
    fun launchForResult(activity: Activity, requestCode: Int, param: CashierParam, listener: CashierLaunchListener?) {
        val launched = application != null
        if (launched) {
            val intent = Intent(activity, GlobalCashierTransActivity::class.java)
                .putExtra("args_param", param)
                .putExtra("args_unique_id", UniqueIdManager.INSTANCE.genUniqueId())
                .putExtra(GlobalCashierTransActivity.ARGS_SCENE, param.payScene)
            activity.startActivityForResult(intent, requestCode)
        }
        listener?.onCashierLaunch(launched)
    }

    /** Pays the order from the activity, without a page of its own, and tells the listener the result. */
    fun payForCashierResult(activity: FragmentActivity, param: CashierParam, scene: CashierPayScene, listener: CashierResultListener) {
        GlobalCashierPayFragment.injectIn(activity, param, scene).getResult().observe(activity) {
            listener.onCashierResult(it)
        }
    }

    fun updateConfigurationProxy(proxy: CashierConfigurationProxy?) {
        configurationProxy = proxy
    }

    /**
     * A setting of one of the cashier's modules. Core gives the app's package name and, under
     * "meta_data", the value of the app's manifest meta-data named by the next key; the ThreeDS
     * module names the meta-data key of its SDK's version. Anything else, or no application yet,
     * gives null.
     */
    fun getParamByModuleSync(type: GlobalCashierModuleType, vararg keys: String?): String? {
        val app = application ?: return null
        return when (type) {
            GlobalCashierModuleType.Core -> when (keys.getOrNull(0)) {
                "package_name" -> app.packageName
                "meta_data" -> keys.getOrNull(1)?.let { key ->
                    try {
                        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                            .metaData?.get(key)?.toString()
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
                else -> null
            }
            GlobalCashierModuleType.ThreeDS -> if (keys.getOrNull(0) == "3ds_sdk_version_name") "cashier_3ds_sdk_version" else null
        }
    }
}
