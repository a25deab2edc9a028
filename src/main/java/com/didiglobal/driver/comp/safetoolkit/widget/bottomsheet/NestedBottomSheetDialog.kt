package com.didiglobal.driver.comp.safetoolkit.widget.bottomsheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog whose sheet's behaviour is reached through [NestedBottomSheetBehavior]. */
open class NestedBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
