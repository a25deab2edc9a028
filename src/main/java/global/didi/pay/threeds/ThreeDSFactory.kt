package global.didi.pay.threeds

/** The 3DS verifications that the cashier runs, and which one reported a result. */
object ThreeDSFactory {

    enum class ThreeDSModel {
        Adyen,
        Cybs
    }
}
