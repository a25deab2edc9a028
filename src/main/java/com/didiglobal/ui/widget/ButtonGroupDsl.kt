/*
 * Applies the configuration block to a new builder, then passes that builder to the
 * GlobalButtonGroup constructor.
 */
package com.didiglobal.ui.widget

import android.content.Context

fun buildButtonGroup(
    context: Context,
    block: GlobalButtonGroup.GlobalButtonGroupBuilder.() -> Unit
): GlobalButtonGroup {
    val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context).apply(block)
    return GlobalButtonGroup(context, null, 0, builder)
}
