package com.didiglobal.dynamicstring.transform

import android.util.AttributeSet
import android.view.View

/**
 * Re-applies the string attributes a layout gave a view of one type, so that they come through
 * the dynamic strings: parseAttributes reads the string resource ids from the layout's attributes,
 * by attribute name; applyAttributes sets them on the view again.
 */
interface ViewTransformer<T : View> {

    fun targetClass(): Class<T>

    fun parseAttributes(view: T, attrs: AttributeSet): Map<String, Int>

    fun applyAttributes(view: T, attrIds: Map<String, Int>)
}

/** The resource ids of the named android: attributes that refer to a resource. */
internal fun resourceAttributes(attrs: AttributeSet, vararg names: String): Map<String, Int> {
    val ids = LinkedHashMap<String, Int>()
    for (name in names) {
        val id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", name, 0)
        if (id != 0) {
            ids[name] = id
        }
    }
    return ids
}
