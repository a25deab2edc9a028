package com.didi.global.fintech.cashier.user.facade

import android.app.Application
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

    fun updateConfigurationProxy(proxy: CashierConfigurationProxy?) {
        configurationProxy = proxy
    }
}
