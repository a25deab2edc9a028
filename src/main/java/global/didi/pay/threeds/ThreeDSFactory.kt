package global.didi.pay.threeds

import android.app.Activity
import global.didi.pay.threeds.config.Cybs3DSConfig
import global.didi.pay.threeds.contract.ICybs3DS
import global.didi.pay.threeds.method.cybs.Cybs3DS

/** The 3DS verifications that the cashier runs, and which one reported a result. */
object ThreeDSFactory {

    enum class ThreeDSModel {
        Adyen,
        Cybs
    }

    @JvmStatic
    fun getCybs3DS(config: Cybs3DSConfig, activity: Activity): ICybs3DS? = Cybs3DS(config, activity)
}
