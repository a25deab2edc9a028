package com.didi.unifylogin.base.view

import androidx.fragment.app.DialogFragment

/** The sign-in pages' dialog fragments' base. */
open class BaseDialogFragment : DialogFragment()
