/*
 * Unchecked exception with a fixed message for a container Intent that lacks its type.
 */
package global.didi.pay.merchantcore.exception

class StatusMissException : RuntimeException("DCashierContainerActivity's Intent type is missed.Maybe it is launched by an illegal way") {
    companion object {
        private const val serialVersionUID : Long = 1L
    }
}
