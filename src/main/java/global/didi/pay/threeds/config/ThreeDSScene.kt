package global.didi.pay.threeds.config

/** Where a 3DS verification runs: binding a card, or paying an order; value is what tracking reports. */
enum class ThreeDSScene(val value: String) {
    Card("card"),
    Trade("trade")
}
