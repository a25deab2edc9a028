/*
 * Hands a single permission to a new fragment that asks for it as it is created and reports back
 * through two callbacks. The extension fills in the permission and both callbacks before
 * committing, because onCreate reads the permission straight away. The fragment removes itself
 * once it has answered.
 */
package com.didi.payment.base.utils.ktx

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Asks for a runtime permission through a headless fragment; runs onGranted or onDenied with the answer. */
fun FragmentActivity.requestPermissions(permission: String, onDenied: () -> Unit, onGranted: () -> Unit) {
    val fragment = PermissionFragment()
    fragment.permission = permission
    fragment.onDenied = onDenied
    fragment.onGranted = onGranted
    // commitNow runs the add at once instead of queuing it, and allowing state loss keeps a commit
    // made after the activity saved its state from throwing.
    supportFragmentManager.beginTransaction().add(fragment, "wallet_permission").commitNowAllowingStateLoss()
}

class PermissionFragment : Fragment() {
    var permission: String = ""
    var onDenied: (() -> Unit)? = null
    var onGranted: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        retainInstance = true
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(permission), 1)
    }

    @Deprecated("the headless fragment's answer")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result, which Android delivers when the request is interrupted, counts as
        // denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted?.invoke()
        } else {
            onDenied?.invoke()
        }
        // The fragment is removed after either answer, so each request gets its own fresh
        // fragment.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
