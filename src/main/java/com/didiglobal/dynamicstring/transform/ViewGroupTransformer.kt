/*
 * Sets a view group's content description again from the resource id its layout gave; with no such
 * id, or a plain string in the layout, the description is left unchanged.
 */
package com.didiglobal.dynamicstring.transform

import android.util.AttributeSet
import android.view.ViewGroup

/**
 * A view group's content description.
 */
object ViewGroupTransformer : ViewTransformer<ViewGroup> {

    override fun targetClass(): Class<ViewGroup> = ViewGroup::class.java

    override fun parseAttributes(view: ViewGroup, attrs: AttributeSet): Map<String, Int> =
            resourceAttributes(attrs, "contentDescription")

    override fun applyAttributes(view: ViewGroup, attrIds: Map<String, Int>) {
        attrIds["contentDescription"]?.let { view.contentDescription = view.resources.getText(it) }
    }
}
