/*
 * Acts as a DecoratorFactory that creates views by tag name and hands each created view to
 * DynamicString once DynamicString is initialized. The four-argument onCreateView asks the held
 * Factory2 or Factory first and falls back to reflective construction. It then calls onViewCreated
 * itself, because the chain notifies only views made by some other factory. Reflection goes
 * through createView, which resolves bare names against framework packages, and createViewByName,
 * which loads and caches constructors.
 */
package com.didiglobal.dynamicstring.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.font.iface.DecoratorFactory
import com.didichuxing.foundation.services.annotation.AutoRegister
import java.lang.reflect.Constructor

@AutoRegister
class DynamicStringViewFactory : DecoratorFactory {
    /**
     * Returns null so creation happens in the four-argument overload, which the chain tries first.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null

    override fun onViewCreated(parent: View?, view: View, name: String, context: Context, attrs: AttributeSet) {
        if (DynamicString.isInitialized) {
            DynamicString.createView(view, attrs)
        }
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val factory2 = this.factory2
        var view: View? = if (factory2 != null) {
            factory2.onCreateView(name, context, attrs)
                ?: factory2.onCreateView(parent, name, context, attrs)
        } else {
            factory?.onCreateView(name, context, attrs)
        }
        if (view == null) {
            view = createView(context, name, attrs)
        }
        if (view != null) {
            onViewCreated(parent, view, name, context, attrs)
        }
        return view
    }

    private var factory2: LayoutInflater.Factory2? = null
    private var factory: LayoutInflater.Factory? = null

    private fun createView(context: Context, name: String, set: AttributeSet) : View? {
        var viewName = name

        if (TextUtils.isEmpty(viewName)) {
            return null
        }
        if ("view" == viewName) {
            viewName = set.getAttributeValue(null, "class")
        }
        try {
            // The shared static argument array is filled for this call and emptied in finally, so
            // it keeps no context or attributes between calls.
            constructorArgs[0] = context
            constructorArgs[1] = set
            // 没有包名时依次尝试系统 View 的包前缀
            return if (-1 == viewName.indexOf('.')) {
                // For example, TextView resolves as android.widget.TextView. Each prefix that
                // fails returns null and the next one is tried, and only the exact name View tries
                // android.view. first.
                var view: View? = null
                if ("View" == viewName) {
                    view = createViewByName(context, viewName, "android.view.")
                }
                if (view == null) {
                    view = createViewByName(context, viewName, "android.widget.")
                }
                if (view == null) {
                    view = createViewByName(context, viewName, "android.webkit.")
                }
                if (view == null) {
                    view = createViewByName(context, viewName, "android.app.")
                }
                view
            } else {
                createViewByName(context, viewName, null)
            }
        } catch (e: Exception) {
            return null
        } finally {
            constructorArgs[0] = null
            constructorArgs[1] = null
        }
    }

    private fun createViewByName(context: Context, name: String, prefix: String?): View? {
        // The cache is keyed by the name without its prefix, so the first prefix that loads fixes
        // the constructor for later lookups. Failed loads are not cached, and a missing class, a
        // class that is not a View or a constructor error yields null.
        var constructor = constructorCache[name]
        return try {
            if (constructor == null) {
                constructor = context.classLoader.loadClass(prefix?.let{it + name} ?: name).asSubclass(View::class.java)
                    .getConstructor(Context::class.java, AttributeSet::class.java)
                constructorCache[name] = constructor
            }
            constructor.isAccessible = true
            constructor.newInstance(*constructorArgs)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val constructorArgs = arrayOfNulls<Any>(2)
        private val constructorCache = HashMap<String, Constructor<out View>>()
    }

}
