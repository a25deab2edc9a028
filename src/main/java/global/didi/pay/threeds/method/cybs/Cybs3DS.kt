package global.didi.pay.threeds.method.cybs

import android.app.Activity
import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.config.Cybs3DSConfig
import global.didi.pay.threeds.contract.ICybs3DS
import global.didi.pay.threeds.method.base.Base3DS
import global.didi.pay.threeds.model.Cybs3DSModel
import global.didi.pay.threeds.network.model.ThreedsError

/**
 * The Cybersource 3DS verification. The device check and the bank's challenge run in Cybersource's
 * 3DS SDK, which is not in this build (README): a run without a session fails as an init error,
 * and any other run fails as an SDK error, with the texts of the scene.
 */
class Cybs3DS(config: Cybs3DSConfig, context: Activity) : Base3DS<Cybs3DSConfig>(config, context), ICybs3DS {

    private var listener: ICybs3DSListener? = null

    override fun registerListener(listener: ICybs3DSListener) {
        this.listener = listener
    }

    override fun unregisterListener() {
        listener = null
    }

    override fun handleModel(model: Cybs3DSModel) {
        val error = if (model.sessionId.isNullOrEmpty()) ThreedsError.INIT_ERROR else ThreedsError.SDK_ERROR
        listener?.onFailure(error, ThreeDSFactory.ThreeDSModel.Cybs)
    }
}
