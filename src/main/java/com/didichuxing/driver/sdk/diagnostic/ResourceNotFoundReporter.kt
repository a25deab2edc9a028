/*
 * When a remote toggle is on and reading the activity's decor view throws a runtime exception,
 * this collects diagnostics and then replaces the activity content with an empty FrameLayout. The
 * steps run in a fixed order. First the current view tree is dumped. Next an inflater factory that
 * reports the id of each inflated tag is installed. Then the content id is read from four sources.
 * Only after that is the content view set, so any inflation through the activity's inflater from
 * that point is reported. Each record goes through report, and an exception in any step is
 * reported and skips the steps after it.
 */
package com.didichuxing.driver.sdk.diagnostic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import java.util.Deque
import java.util.LinkedList

class ResourceNotFoundReporter(private val activity: Activity) {

    fun installFallback() {
        // A disabled toggle returns before any window access or report, so nothing is logged at
        // all.
        if (!ApolloSdk.getToggle("global_driver_apm_crash_res_notfound").isAllowed()) return

        try {
            // Stops here unless the decor view read failed with a runtime exception; a checked
            // exception is still reported inside but also ends the work here.
            if (!canInspectWindow()) return
            dumpViewTree()
            // Setting factory2 on an inflater that already has a factory throws
            // IllegalStateException. The catch below reports it, and the content id dump and
            // setContentView are then skipped.
            hookLayoutInflater()
            dumpContentIds()
            activity.setContentView(FrameLayout(activity))
        } catch (e: Exception) {
            report("error", e.toString())
        }
    }

    // Returns true only when reading the decor view fails with a runtime exception.
    private fun canInspectWindow(): Boolean {
        try {
            activity.window.decorView
        } catch (e: Exception) {
            // Every failure is reported, including those that make this method return false.
            report("error", e.toString())
            if (e is RuntimeException) return true
        }
        return false
    }

    /**
     * Walks the tree depth first with an explicit stack and writes one line per view. Leaf
     * children are written as soon as their parent is popped, while group children are pushed and
     * written later, last pushed first. For example, a decor with group A then leaf B yields
     * decor, B, then A and what lies under A. A null window or a decor view that is not a
     * ViewGroup reports nothing.
     */
    private fun dumpViewTree() {
        val adaptiveDecorView = activity.window?.decorView
        if (adaptiveDecorView is ViewGroup) {
            val sb = SpannableStringBuilder()
            val stack: Deque<View> = LinkedList()
            stack.push(adaptiveDecorView)
            while (!stack.isEmpty()) {
                val pop = stack.pop()
                sb.append(describeView(pop))
                if (pop is ViewGroup) {
                    for (i in 0 until pop.childCount) {
                        val child = pop.getChildAt(i)
                        if (child is ViewGroup) {
                            stack.push(child)
                        } else {
                            sb.append(describeView(child))
                        }
                    }
                }
            }
            report(
                "curDecorView",
                sb.toString()
            )
        }
    }

    /**
     * Each line starts with a newline; a view without an id has id -1, which describeResource
     * turns into "null".
     */
    private fun describeView(pop: View) = buildString {
        append("\n")
        append(pop.javaClass.simpleName)
        append(" ")
        append(describeResource(activity.resources, pop.id))
    }

    /**
     * Wraps whatever factory2 the inflater already had, possibly null, so view creation still goes
     * through it after reporting.
     */
    private fun hookLayoutInflater() {
        val inflater = LayoutInflater.from(activity)
        val rawFactory2 = inflater.factory2
        val factory2 = InflateInterceptor(rawFactory2)
        inflater.factory2 = factory2
    }

    /**
     * Only the overload with a parent reports; the three-argument one delegates directly. With a
     * null delegate both return null, which leaves view creation to the inflater itself.
     */
    inner class InflateInterceptor(private var delegate: LayoutInflater.Factory2?) : LayoutInflater.Factory2 {
        private val contentIdName = "android:id/content"
        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            return delegate?.onCreateView(name, context, attrs)
        }

        override fun onCreateView(
            parent: View?,
            name: String,
            context: Context,
            attrs: AttributeSet
        ): View? {
            try {
                val ssb = StringBuilder()
                ssb.append("name $name")
                val resources = activity.resources
                // Matches the attribute by local name only and stops at the first one named id; a
                // tag without an id reports just its name.
                for (i in 0 until attrs.attributeCount) {
                    val attributeName = attrs.getAttributeName(i)
                    if ("id" == attributeName) {
                        // The -1 default, returned when the value is not a resource reference,
                        // makes describeResource return "null".
                        val attributeResourceValue = attrs.getAttributeResourceValue(i, -1)
                        ssb.append(" id")
                            .append(" - ")
                            .append(attributeResourceValue)
                            .append(" ")
                            .append(describeResource(resources, attributeResourceValue))
                        break
                    }
                }
                // One record is sent for every inflated tag, so a large layout produces many
                // events.
                report("tryCollectInflateInfo", ssb.toString())
            } catch (e: Exception) {
                report("error", e.toString())
            }
            // Delegation runs even when collecting the info failed, so reporting never changes
            // which view is created.
            return delegate?.onCreateView(parent, name, context, attrs)
        }

    }

    /**
     * Puts the content id from four sources side by side in a single record, each as label, raw
     * number and resource description; a source that cannot be read shows -1 and "null".
     */
    private fun dumpContentIds() {
        val resources = activity.resources
        val sb = StringBuilder()
        val androidRContentId = android.R.id.content
        val contentVal = androidRContentId
        sb.append("\nandroid.R.id.content")
            .append(" - ")
            .append(contentVal)
            .append(" ")
            .append(describeResource(resources, androidRContentId))

        val internalContentId = readInternalContentId()
        sb.append("\ncom.android.internal.R\$id")
            .append(" - ")
            .append(internalContentId)
            .append(" ")
            .append(describeResource(resources, internalContentId))
        val reflectedContentId = readAndroidContentId()
        sb.append("\nandroid.R\$id")
            .append(" - ")
            .append(reflectedContentId)
            .append(" ")
            .append(describeResource(resources, reflectedContentId))

        val windowContentId = Window.ID_ANDROID_CONTENT
        sb.append("\nWindow content id const")
            .append(" - ")
            .append(windowContentId)
            .append(" ")
            .append(describeResource(resources, windowContentId))

        report(
            "contentResId",
            sb.toString()
        )
    }

    /**
     * Reads the public content id by reflection at runtime, while dumpContentIds also reports the
     * compile-time constant next to it.
     */
    private fun readAndroidContentId(): Int {
        try {
            @SuppressLint("PrivateApi")
            val r = Class.forName("android.R\$id")

            val contentField = r.getDeclaredField("content")
            contentField.isAccessible = true
            // Passing the class as receiver works because the field is static and the receiver is
            // ignored; a value that is not an Int gives -1.
            val contentVal = contentField.get(r) as? Int ?: -1

            return contentVal
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }


    /**
     * Same steps as readAndroidContentId but against the internal R class; if that class or field
     * is not found, the catch leads to -1.
     */
    private fun readInternalContentId(): Int {
        try {
            @SuppressLint("PrivateApi")
            val r = Class.forName("com.android.internal.R\$id")

            val contentField = r.getDeclaredField("content")
            contentField.isAccessible = true
            val contentVal = contentField.get(r) as? Int ?: -1

            return contentVal
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Sends the same step and info pair both as an analytics event under one fixed event name and
     * as a line in the driver log file.
     */
    private fun report(step: String, info: String) {
        val data = hashMapOf<String, Any>(
            "step" to step,
            "info" to info
        )
        OmegaSDKAdapter.trackEvent("tech_driver_apm_crash_res_notfound", data)
        DriverLogger.getInstance().logFile2(data.toString())
    }

    companion object {
        /**
         * Returns "id name package entry" for a non-negative id, and "null" for null, negative ids
         * or ids the resources cannot resolve. For example, 0 passes the check but fails the
         * lookup and gives "null".
         */
        private fun describeResource(resources: Resources, @IdRes resId: Int?): String {
            if (resId != null && resId >= 0) {
                try {
                    val packageName = resources.getResourcePackageName(resId)
                    val resourceName = resources.getResourceName(resId)
                    val resourceEntryName = resources.getResourceEntryName(resId)
                    return "$resId $resourceName $packageName $resourceEntryName"
                } catch (e: Exception) {
                    e.printStackTrace()
                    return "null"
                }
            }
            return "null"
        }
    }
}
