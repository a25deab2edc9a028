/*
 * Reads theme attributes from a view's XML and registers them with DarkModeManager, which binds
 * the view's colors and drawables to dark mode handling. decorateView turns each attribute that is
 * set into a ViewAction that suits the view's type, combines the actions, and binds the result to
 * the view. The onCreateView overload that takes a parent builds the view by reflection through
 * createView and createViewByName, then decorates it. The overload without a parent always returns
 * null.
 */
package com.didiglobal.driver.core.support.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.CompoundDrawables
import com.didiglobal.driver.common.viewstate.ImageDrawable
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.font.iface.DecoratorFactory
import java.lang.reflect.Constructor
import java.util.HashMap

@AutoRegister
class ThemeInflater : DecoratorFactory {

    companion object {
        /**
         * Shared by every ThemeInflater instance. The key is the tag name as written, without a
         * prefix, so after "TextView" resolves once, later lookups reuse its constructor directly.
         */
        private val constructorCache: MutableMap<String, Constructor<out View>> = HashMap()
    }

    override fun decorateView(parent: View?, view: View, name: String, context: Context, attrs: AttributeSet) {
        // The numeric indices below are positions inside R.styleable.theme_view, not attribute
        // ids.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.theme_view)
        var backgroundColor: Int = 0
        var textColor: Int = 0
        var src: Int = 0
        var background: Drawable? = null
        var drawableLeft: Drawable? = null
        var drawableTop: Drawable? = null
        var drawableRight: Drawable? = null
        var drawableBottom: Drawable? = null
        var imageDrawable: Drawable? = null

        try {
            // Zero stands for "not set". A color that resolves to 0 (fully transparent black) is
            // therefore treated as absent.
            backgroundColor = typedArray.getColor(0, 0)
            textColor = typedArray.getColor(8, 0)
            src = typedArray.getColor(1, 0)
            background = typedArray.getDrawable(2)
            drawableLeft = typedArray.getDrawable(4)
            drawableTop = typedArray.getDrawable(6)
            drawableRight = typedArray.getDrawable(5)
            drawableBottom = typedArray.getDrawable(3)
            imageDrawable = typedArray.getDrawable(7)
        } catch (ignore: Exception) {
            typedArray.recycle()
            return
        }
        typedArray.recycle()

        // When nothing is set, the view is never bound to DarkModeManager.
        if (backgroundColor == 0 && textColor == 0 && src == 0 && background == null &&
            drawableLeft == null && drawableTop == null && drawableRight == null &&
            drawableBottom == null && imageDrawable == null) {
            return
        }

        val actions = mutableListOf<DarkModeManager.ViewAction>()
        // Each action is added only where the view's type supports it. For example, textColor on
        // an ImageView is ignored.
        if (backgroundColor != 0) {
            actions.add(BackgroundColor(view, backgroundColor))
        }

        if (textColor != 0 && view is TextView) {
            actions.add(TextColor(view, textColor))
        }

        if ((drawableLeft != null || drawableTop != null ||
                        drawableRight != null || drawableBottom != null) && view is TextView) {
            // The direction comes from the locale of the resources configuration, not from the
            // view's own layout direction. Under RTL, drawableLeft goes into the right slot and
            // drawableRight into the left.
            val isRtlText = TextUtils.getLayoutDirectionFromLocale(view.context.resources.configuration.locale) ==
                    View.LAYOUT_DIRECTION_RTL
            if (isRtlText) {
                actions.add(CompoundDrawables(view, drawableRight, drawableTop,
                        drawableLeft, drawableBottom))
            } else {
                actions.add(CompoundDrawables(view, drawableLeft, drawableTop,
                        drawableRight, drawableBottom))
            }
        }

        if (src != 0 && view is ImageView) {
            actions.add(ViewColorFilter(view, src))
        }

        if (background != null) {
            actions.add(PaddedBackground(view, background))
        }

        if (imageDrawable != null && view is ImageView) {
            actions.add(ImageDrawable(view, imageDrawable))
        }

        // Attributes can be set and still yield no action, for example textColor alone on a plain
        // View.
        if (actions.size == 0) return
        // All the actions are bound to the view as a single combined action.
        DarkModeManager.instance.bindView(view, DarkModeManager.combine(actions))
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // Returning null means this overload never builds a view.
        return null
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = createView(context, name, attrs)
            ?: return null

        // A view built here is decorated at once, with the same attrs it was created from.
        decorateView(parent, view, name, context, attrs)

        return view
    }

    private fun createView(context: Context, name: String, set: AttributeSet): View? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        var viewName = name

        // For a "view" tag, the real class name is taken from its "class" attribute.
        if ("view" == viewName) {
            viewName = set.getAttributeValue(null, "class")
        }

        return try {
            // A name without a dot is treated as a framework short name, and the packages are
            // tried in order until one yields a view. Only "View" tries android.view. first. For
            // example, "ImageView" resolves to android.widget.ImageView.
            if (-1 == viewName.indexOf('.')) {
                (if ("View" == viewName) {
                    createViewByName(context, viewName, "android.view.", set)
                } else null)
                    ?: createViewByName(context, viewName, "android.widget.", set)
                    ?: createViewByName(context, viewName, "android.webkit.", set)
                    ?: createViewByName(context, viewName, "android.app.", set)
            } else {
                // A dotted name is loaded exactly as given.
                createViewByName(context, viewName, null, set)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun createViewByName(context: Context, name: String, prefix: String?, set: AttributeSet): View? {
        var constructor = constructorCache[name]
        var view: View? = null

        try {
            if (constructor == null) {  // 不在缓存之中则加入缓存
                // The class must extend View, or asSubclass throws. It must also have a (Context,
                // AttributeSet) constructor. Either failure is caught below and no cache entry is
                // written.
                val clazz = context.classLoader.loadClass(
                        if (prefix != null) prefix + name else name)
                        .asSubclass(View::class.java)
                constructor = clazz.getConstructor(Context::class.java, AttributeSet::class.java)
                constructorCache[name] = constructor
            }

            // The accessible flag is set on every call, whether or not the constructor came from
            // the cache.
            constructor?.isAccessible = true
            view = constructor?.newInstance(context, set)
        } catch (e: Exception) {
        }

        // view stays null after any failure in loading, lookup or instantiation. That null lets
        // createView's ?: chain move on to the next package prefix.
        return view
    }
}
