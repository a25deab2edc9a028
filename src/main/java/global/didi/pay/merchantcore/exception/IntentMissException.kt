/*
 * Unchecked exception with a fixed message for a missing container Intent.
 */
package global.didi.pay.merchantcore.exception

class IntentMissException : RuntimeException("Intent in DCashierContainerActivity is missed.") {
    companion object {
        private const val serialVersionUID : Long = 1L
    }
}
