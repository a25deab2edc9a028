package com.didi.global.fintech.cashier.ui.dialog

import androidx.fragment.app.DialogFragment

/** A dialog of the cashier, kept by the screen's fragment manager so that it outlives a redraw. */
open class GlobalCashierBaseDialogFragment : DialogFragment()
