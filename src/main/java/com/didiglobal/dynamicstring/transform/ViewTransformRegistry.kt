/*
 * Picks the first registered transformer whose target class matches the inflated view. It parses
 * that view's attributes, records the parsed ids under the view's id and then applies them. Views
 * that no transformer matches pass through untouched.
 */
package com.didiglobal.dynamicstring.transform

import android.os.Build
import android.util.AttributeSet
import android.view.View

/**
 * 按 View 类型分发属性转换器
 */
class ViewTransformRegistry {

    private val transformers = mutableListOf<ViewTransformer<View>>()

    private val viewAttributes = mutableMapOf<Int, Map<String, Int>>()

    @Suppress("UNCHECKED_CAST")
    fun addTransformer(viewTransformer: ViewTransformer<*>) {
        transformers.add(viewTransformer as ViewTransformer<View>)
    }

    /**
     * 处理属性值，并且渲染 View
     */
    fun transform(view: View, attrs: AttributeSet): View {
        val transformer = transformers.firstOrNull { it.targetClass().isInstance(view) }
        transformer?.let {
            val attrIds = it.parseAttributes(view, attrs)
            // An id is generated only for views that lack one, and only on API 17+ where
            // generateViewId exists, so each view gets its own map key.
            if (view.id == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.id = View.generateViewId()
            }
            viewAttributes[view.id] = attrIds
            it.applyAttributes(view, attrIds)
        }
        return view
    }
}
