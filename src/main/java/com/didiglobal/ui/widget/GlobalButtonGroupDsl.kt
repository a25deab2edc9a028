package com.didiglobal.ui.widget

import android.content.Context

/**
 * Builds a button group from the builder's settings given in [init].
 */
fun globalButtonGroup(context: Context, init: GlobalButtonGroup.GlobalButtonGroupBuilder.() -> Unit): GlobalButtonGroup =
    GlobalButtonGroup.GlobalButtonGroupBuilder(context).apply(init).build()
