/*
 * One dialog button: its label, an optional click listener, and whether a click dismisses the
 * dialog.
 */
package com.didiglobal.ui.popup

import android.view.View

data class GlobalDialogAction @JvmOverloads constructor(
    val text: String = "",
    val listener: View.OnClickListener? = null,
    val isDismissAfterClick: Boolean = true
)
