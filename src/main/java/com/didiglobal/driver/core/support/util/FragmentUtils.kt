/*
 * Provides null-tolerant fragment transactions and two small value helpers as top-level functions,
 * with a FragmentUtils object re-exposing some of them as static methods. Each transaction helper
 * does nothing unless its inputs are usable and defaults the tag to the fragment's simple class
 * name. Each commits with commitAllowingStateLoss, so a commit after the host's state is saved
 * does not throw, and each catches any exception and prints its stack trace.
 */
package com.didiglobal.driver.core.support.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didichuxing.driver.sdk.log.DriverLogger

/**
 * Fragment 容错工具与扩展
 */

/** 为 null、不是 List 或为空 List 时返回 true */
fun Any?.isEmptyValue(): Boolean = this == null || this !is List<*> || this.isEmpty()

/** 清除花括号 */
fun String.removeBraces(): String = this.replace("{", "").replace("}", "")

/** 通用 Fragment 添加，不抛出异常 */
fun addFragmentSafely(
    fragment: Fragment?,
    context: Context,
    containerId: Int,
    tag: String?
) {
    // A plain Context or a null fragment is skipped silently, with nothing logged.
    if (context is FragmentActivity && fragment != null) {
        try {
            val manager = context.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(containerId, fragment, tag ?: fragment.javaClass.simpleName)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** 动态替换 Fragment */
fun replaceFragmentSafely(
    fragment: Fragment?,
    context: Context,
    containerId: Int,
    tag: String?
) {
    if (context is FragmentActivity && fragment != null) {
        try {
            val manager = context.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(containerId, fragment, tag ?: fragment.javaClass.simpleName)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            DriverLogger.getInstance().logAndTrack("replaceSafely fragment fail $e")
        }
        // Returning here keeps the log below for the case where the context is not a
        // FragmentActivity or the fragment is null.
        return
    }
    DriverLogger.getInstance().logAndTrack("replaceSafely fragment fail break")
}

/** 安全添加子 Fragment */
fun addChildFragment(
    fragment: Fragment?,
    parent: Fragment?,
    containerId: Int,
    tag: String?,
    addToBackStack: Boolean
) {
    if (fragment != null && parent != null) {
        try {
            val manager = parent.childFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(containerId, fragment, tag ?: fragment.javaClass.simpleName)
            // The back-stack entry uses the same name as the tag, so a null tag names the entry
            // after the fragment's class.
            if (addToBackStack) transaction.addToBackStack(tag ?: fragment.javaClass.simpleName)

            // 隐藏当前栈顶 Fragment
            FragmentStack.getTopFragment(manager)?.let {
                // The hide is queued in the same transaction as the add, so the previous top and
                // the new fragment change visibility in one commit.
                transaction.hide(it)
            }

            transaction.show(fragment)  // 显示新添加的 Fragment
            transaction.commitAllowingStateLoss()
            DriverLogger.getInstance().d4("=====current addFragment ==${tag ?: fragment.javaClass.simpleName}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** 安全替换子 Fragment */
fun replaceChildFragment(
    fragment: Fragment?,
    parent: Fragment,
    containerId: Int,
    tag: String?
) {
    // parent.isAdded is checked before childFragmentManager is read, because a fragment that is
    // not attached has no child manager to give.
    if (fragment != null && parent.isAdded) {
        try {
            val transaction = parent.childFragmentManager.beginTransaction()
            transaction.replace(containerId, fragment, tag ?: fragment.javaClass.simpleName)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** The checks and fragment helpers above, for callers that call them through the class. */
object FragmentUtils {
    /**
     * isEmptyValue and isEmpty are the same check under two names.
     */
    @JvmStatic
    fun isEmptyValue(value: Any?): Boolean = value.isEmptyValue()

    @JvmStatic
    fun isEmpty(value: Any?): Boolean = value.isEmptyValue()

    /**
     * The full package name reaches the top-level function, because an unqualified call here would
     * resolve to this object's own method of the same name.
     */
    @JvmStatic
    fun addFragmentSafely(fragment: Fragment?, context: Context, containerId: Int, tag: String?) =
        com.didiglobal.driver.core.support.util.addFragmentSafely(fragment, context, containerId, tag)

    @JvmStatic
    fun replaceFragmentSafely(fragment: Fragment?, context: Context, containerId: Int, tag: String?) =
        com.didiglobal.driver.core.support.util.replaceFragmentSafely(fragment, context, containerId, tag)
}
