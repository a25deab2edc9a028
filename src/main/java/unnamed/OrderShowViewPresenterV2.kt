package unnamed

import com.didi.payment.base.tracker.FinOmegaSDK

/**
 * The Pix key pages' failure events, under the name the key creation's view model gives them (the
 * class's own name is not in this source): a failed creation or move-in of a phone (type 2)
 * or e-mail (type 3) key, with the server's errno.
 */
class OrderShowViewPresenterV2 {

    object ProcessOrderCallback {
        @JvmStatic
        fun reportCreateFailKeyType2(errno: Int) = report("fin_pix_key_create_fail", 2, errno)

        @JvmStatic
        fun reportCreateFailKeyType3(errno: Int) = report("fin_pix_key_create_fail", 3, errno)

        @JvmStatic
        fun reportMigrateInFailKeyType2(errno: Int) = report("fin_pix_key_migrate_in_fail", 2, errno)

        @JvmStatic
        fun reportMigrateInFailKeyType3(errno: Int) = report("fin_pix_key_migrate_in_fail", 3, errno)

        private fun report(event: String, keyType: Int, errno: Int) =
            FinOmegaSDK.trackEvent(event, mapOf<String, Any>("key_type" to keyType, "errno" to errno))
    }
}
