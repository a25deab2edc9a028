package global.didi.pay.threeds.contract

import global.didi.pay.threeds.method.cybs.ICybs3DSListener
import global.didi.pay.threeds.model.Cybs3DSModel

/** A Cybersource 3DS verification: it runs each model it is handed and tells its listener the outcome. */
interface ICybs3DS {
    fun registerListener(listener: ICybs3DSListener)

    fun unregisterListener()

    fun handleModel(model: Cybs3DSModel)
}
