// Stand-in for the fragment helpers of the maker's Kotlin extensions library (not served by any
// registry): the fragment on top of a fragment manager.
package com.didiglobal.kotlinext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /** The fragment added last that is still added, or null when the manager holds none. */
    @JvmStatic
    fun topFragment(manager: FragmentManager): Fragment? = manager.fragments.lastOrNull { it.isAdded }
}
