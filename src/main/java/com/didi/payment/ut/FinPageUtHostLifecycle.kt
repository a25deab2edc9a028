/*
 * Decides when a shown Activity or Fragment becomes the current page name in PageNameMgr.
 * getActivityPageName picks the activity's name: a non-empty IFinPageUtHost.getPageName wins over
 * the class's simple name. A fragment's name joins the host activity's name and its own with
 * LINK_SYMBOL. Web pages and hosts whose ignorePageUt returns true are skipped, and so is a
 * fragment whose activity is ignored.
 */
package com.didi.payment.ut

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment

object FinPageUtHostLifecycle {

    @JvmStatic
    fun onActivityHostShow(activity: Activity, isWebPage: Boolean, replacedByActivity: Boolean = false) {
        // Web pages return before any name is built, so PageNameMgr keeps its state.
        if (isWebPage) {
            Log.i("ddf-ut", "onActivityHostShow exclude WebView Page")
            return
        }
        if (activity is IFinPageUtHost) {
            if (activity.ignorePageUt()) {
                Log.i("ddf-ut", "onActivityHostShow exclude ignorePageUt Page")
                return
            }
        }
        val activityPageName = getActivityPageName(activity)
        // With replacedByActivity set, an activity shown again over its own fragment keeps the
        // current name: if the current name is A::F and the activity is A, the update is skipped.
        if (replacedByActivity && PageNameMgr.getOriginalCurPageName().startsWith("${activityPageName}${PageNameMgr.LINK_SYMBOL}")) {
            // 当前页面名已是 ActivityA::FragmentA，ActivityA 再次显示时不更新
            Log.i("ddf-ut", "onActivityHostShow exclude ActivityA:FragmentA replaced by ActivityA")
            return
        }
        PageNameMgr.updateCurPageName(activityPageName)
    }

    @JvmStatic
    fun onFragmentHostShow(fragment: Fragment) {
        // Only fragments that implement IFinPageUtHost are tracked; all other fragments return
        // here.
        if (fragment !is IFinPageUtHost) return
        val activity = fragment.activity
        if (activity is IFinPageUtHost) {
            if (activity.ignorePageUt()) { // Activity已被忽略，Fragment无需采集。
                return
            }
        }
        if (fragment is IFinPageUtHost) {
            if (fragment.ignorePageUt()) {
                Log.i("ddf-ut", "onFragmentHostShow ignorePageUt")
                return
            }
        }
        // A fragment with no activity gets a name such as ::F, because the activity part is empty.
        PageNameMgr.updateCurPageName("${if (activity != null) getActivityPageName(activity) else ""}${PageNameMgr.LINK_SYMBOL}${if (fragment is IFinPageUtHost && !TextUtils.isEmpty(fragment.getPageName())) fragment.getPageName() else fragment.javaClass.simpleName}")
    }

    private fun getActivityPageName(activity: Activity): String {
        var name = activity.javaClass.simpleName
        if (activity is IFinPageUtHost) {
            if (!TextUtils.isEmpty(activity.getPageName())) {
                name = activity.getPageName()
            }
        }
        return name
    }
}
