/*
 * Keeps a process-wide registry that pairs views with reversible style actions, and replays or
 * undoes those actions when the darkMode switch changes. Callers register through bindAction or
 * one of its aliases. Setting darkMode runs refreshViews, which calls reapply on inactive entries
 * when the switch turns on and revert on active ones when it turns off. Each action's active flag
 * keeps an action from being applied or reverted twice in a row. Views are held weakly, and the
 * init block drops the entries of each destroyed activity. resolveDarkMode reads and caches an
 * Apollo toggle, which bindAction and shouldApplyDarkMode check alongside the switch.
 */
package com.didiglobal.driver.common.darkmode

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.common.EmptyActivityLifecycleCallbacks
import java.lang.ref.WeakReference

class DarkModeManager private constructor() {
    /**
     * 深色模式开关
     */
    var darkMode = false
        set(value) {
            // Assigning the same value again does no per-entry work, because turning on skips
            // active entries and turning off skips inactive ones.
            field = value
            refreshViews(field)
        }

    /**
     * 因为修改深色模式对已绑定的view产生的修改动作
     */
    abstract class ViewAction {
        /**
         * Only the manager sets this: true after bindAction applies the action or refreshViews
         * turns it on, false after refreshViews turns it off, and refreshViews uses it to choose
         * which entries to touch.
         */
        var active = false

        /**
         * refreshViews calls this instead of apply, so a subclass can handle re-application after
         * a switch differently from the first apply made in bindAction.
         */
        open fun reapply() = apply()

        abstract fun apply()

        abstract fun revert()
    }

    /**
     * Keys are WeakReference objects, which compare by identity, so a view can't be found by key
     * lookup and is searched for by walking the entries and calling get().
     */
    private val viewActions = mutableMapOf<WeakReference<View>, ViewAction>()

    /**
     * 开关开着，立刻应用
     * 开关关着，转为待应用状态
     *
     * @param view view
     * @param action 修改行为
     * @param requireDarkMode 在apollo里没开深色模式的，执行该方法视为无效。
     */
    @JvmOverloads
    @Synchronized
    fun bindAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) {
        // A linear scan compares each referent with the view and replaces the old action in place
        // when it finds one, so a view holds one action at a time.
        val iterator = viewActions.iterator()
        var hasExist = false
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.get() == view) {
                //view全局唯一，存在则覆盖
                entry.setValue(action)
                hasExist = true
                break
            }
        }
        // Only true runs the toggle check, while null and false skip it. The replacement above has
        // already happened, so with the toggle off an existing entry still takes the new action,
        // but a new view is not registered.
        if (requireDarkMode == true && !resolveDarkMode()) {
            return
        }
        if (!hasExist) {
            viewActions[WeakReference(view)] = action
        }
        // With the switch off, the action is stored but left inactive, and a later darkMode = true
        // applies it through refreshViews.
        if (darkMode) {
            action.apply()
            action.active = true
        }
    }

    /** [bindAction] under the other names that callers give it. */
    @JvmOverloads fun bindView(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun addAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun register(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun registerView(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun registerViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun registerBackground(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun addViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun applyTheme(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun applyViews(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun applyViewActions(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun bindViewActions(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)
    @JvmOverloads fun applyDrawable(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = bindAction(view, action, requireDarkMode)

    /** The switch, for callers that ask it as isDarkMode. */
    fun isDarkMode(): Boolean = darkMode

    /**
     * 开关 && apollo开->可以应用深色模式
     */
    fun shouldApplyDarkMode(): Boolean {
        // Both must hold, so a true switch with a cached toggle of false gives false.
        return darkMode && resolveDarkMode()
    }

    /**
     * Cache for resolveDarkMode, where firstQuery stays true until the toggle has been read once.
     */
    private var firstQuery = true
    private var cachedDarkMode = false

    fun resolveDarkMode(force: Boolean = false): Boolean {
        // After the first read the cached value is returned unless force is true, so a change in
        // the toggle is only seen on a forced call.
        if (!firstQuery && !force) {
            return cachedDarkMode
        }
        firstQuery = false
        cachedDarkMode = ApolloSdk.getToggle("global_driver_overall_dark_mode_toggle").allow()
        return cachedDarkMode
    }

    @Synchronized
    private fun refreshViews(darkMode: Boolean) {
        if (viewActions.isEmpty()) return
        if (darkMode) {
            val iterator = viewActions.iterator()
            while (iterator.hasNext()) {
                val (viewRef, viewAction) = iterator.next()
                val view = viewRef.get()
                // Entries whose view has been collected are pruned here and in
                // removeActivityViews.
                if (view == null) {
                    iterator.remove()
                    continue
                }
                if (viewAction.active) {
                    continue
                }
                // The flag is set before the finishing check, so an entry whose activity is
                // finishing counts as applied even though reapply is not called.
                viewAction.active = true
                // findActivity also resolves views whose context wraps an activity or that take
                // one from a parent view, and when it returns null the action still runs.
                val activity = findActivity(view)
                if (view.context is Activity) {
                    if ((view.context as Activity).isFinishing) continue
                    viewAction.reapply()
                } else if (null != activity && activity.isFinishing) {
                    continue
                } else {
                    viewAction.reapply()
                }
            }
        } else {
            val iterator = viewActions.iterator()
            while (iterator.hasNext()) {
                val (viewRef, viewAction) = iterator.next()
                val view = viewRef.get()
                if (view == null) {
                    iterator.remove()
                    continue
                }
                if (!viewAction.active) {
                    continue
                }
                // Mirrors the switch-on branch: only active entries are reverted, and the flag is
                // cleared before the finishing check.
                viewAction.active = false
                val activity = findActivity(view)
                if (view.context is Activity) {
                    if ((view.context as Activity).isFinishing) continue
                    viewAction.revert()
                } else if (null != activity && activity.isFinishing) {
                    continue
                } else {
                    viewAction.revert()
                }
            }
        }
    }

    @Synchronized
    private fun removeActivityViews(activity: Activity) {
        // Drops cleared references and every view that resolves to the destroyed activity, while
        // views whose activity can't be resolved stay until their reference is cleared.
        val refIterator = viewActions.iterator()
        while (refIterator.hasNext()) {
            val viewRef = refIterator.next().key
            if (null == viewRef.get()) {
                refIterator.remove()
                continue
            }
            val viewActivity = findActivity(viewRef.get()!!)
            if (viewActivity == activity) {
                refIterator.remove()
            }
        }
    }

    private fun findActivity(view: View): Activity? {
        val context = view.context
        // This check comes first because Activity itself extends ContextThemeWrapper.
        if (context is Activity) {
            return context
        }
        // A wrapper whose base is not an activity ends the search with null, without looking at
        // parent views.
        if (context is ContextThemeWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
            return null
        }
        // Otherwise the search climbs the parent chain, so a view built with a non-activity
        // context inside an activity's layout resolves through its ancestors.
        if (view.parent is View) {
            return findActivity(view.parent as View)
        }
        return null
    }

    companion object {
        /**
         * 将多个修改组合成一个修改
         */
        @JvmStatic
        fun combine(actions: List<ViewAction>): ViewAction {
            // An empty list throws, and a single action is returned as it is, not wrapped.
            if (actions.isEmpty()) {
                throw Exception("Action list can't be empty")
            }
            if (actions.size == 1) {
                return actions[0]
            }
            // The composite runs each method on its children in list order, and the manager tracks
            // only the composite's active flag, never the children's.
            return object : ViewAction() {
                override fun reapply() {
                    for (action in actions) {
                        action.reapply()
                    }
                }

                override fun apply() {
                    for (action in actions) {
                        action.apply()
                    }
                }

                override fun revert() {
                    for (action in actions) {
                        action.revert()
                    }
                }
            }
        }

        /**
         * Initialized with the companion, which loads InstanceHolder and runs the constructor, so
         * DriverApplication.getInstance() is called at that point.
         */
        @JvmField
        val instance = InstanceHolder.instance

        /** The one instance, for Java callers that name it INSTANCE or getInstance(). */
        @JvmField
        val INSTANCE = instance

        @JvmStatic
        fun getInstance() = instance

        /** [combine] under the name that a caller gives it. */
        fun createConfig(actions: List<ViewAction>) = combine(actions)

        /** [bindAction] of the one instance, for callers that name the class. */
        fun bindAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun bindView(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun bindViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun registerView(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun registerViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun applyViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun attachViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        fun addViewAction(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)
        @JvmOverloads fun bindState(view: View, action: ViewAction, requireDarkMode: Boolean? = false) = instance.bindAction(view, action, requireDarkMode)

        /** [shouldApplyDarkMode] of the one instance, for Kotlin callers that name the class. */
        fun shouldApplyDarkMode(): Boolean = instance.shouldApplyDarkMode()
    }


    init {
        // Runs in the single constructor call made by InstanceHolder, and only onActivityDestroyed
        // is overridden, to drop that activity's views.
        DriverApplication.getInstance().registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                removeActivityViews(activity)
            }
        })
    }

    private object InstanceHolder {
        /**
         * This is the only place the private constructor is called.
         */
        private val manager = DarkModeManager()
        val instance: DarkModeManager
            get() = manager
    }
}
