/*
 * Decides whether a red-dot hint for a RedTip should show and keeps its state: persisted per tip
 * id and user (stored version and shown count via HomeSpUtil), plus two in-memory collections
 * shared by every call in the process. checkRedPointShow is the single decision point;
 * configRedPoint and bind call it and then either draw or reuse an overlay dot or toggle a
 * caller-supplied view. configRedPointClick and unbind write the tip's showTimes as the stored
 * count so the same version no longer qualifies, and clear the exposure entry.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.RedTip
import com.didi.payment.wallet.global.wallet.view.view.home.v3.save
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class RedPointSpUtil {
    companion object {
        /**
         * One id shared by every dot this class adds; lookups find the first view with it anywhere
         * under a parent.
         */
        private val redPointId = View.generateViewId()
        /**
         * Per version key: true once shown in this process, false after a click. A false entry
         * keeps the dot hidden for the rest of the process.
         */
        private val cacheMap = mutableMapOf<String, Boolean>()
        /**
         * Version keys whose last check returned true, letting checkOnlyRedPointShow answer
         * without rereading storage.
         */
        private val exposureCache = mutableSetOf<String>()

        private fun getSpRedPointTimeKey(id: String): String {
            return "redPoint_${id}_${WalletCommonParamsUtil.getUID(ApplicationContextProvider.getContext())}_times"
        }

        private fun getSpRedPointVersionKey(id: String): String {
            return "redPoint_${id}_${WalletCommonParamsUtil.getUID(ApplicationContextProvider.getContext())}_version"
        }

        /**
         * 仅粗略校验是否要展示
         */
        fun checkOnlyRedPointShow(tip: RedTip?): Boolean {
            if (tip?.tipId == null) return false
            return if (exposureCache.contains(getSpRedPointVersionKey(tip.tipId!!))) {
                true
            } else {
                // Called with exposure false, so storage is not written, though cacheMap may still
                // be set.
                checkRedPointShow(tip, false)
            }
        }

        private fun checkRedPointShow(tip: RedTip?, exposure: Boolean = true): Boolean {
            val id = tip?.tipId
            var res = false
            // A tip lacking a non-empty id, version or operator never shows.
            if (tip != null && id != null && id.isNotEmpty() && (tip.version?.isNotEmpty()
                    ?: false) && (tip.operator?.isNotEmpty() ?: false)
            ) {
                val spVersionKey = getSpRedPointVersionKey(id)
                val localVersion = HomeSpUtil.getString(spVersionKey, null)
                val remoteVersion = tip.version ?: ""
                val spTimeKey = getSpRedPointTimeKey(id)
                val localTimes = HomeSpUtil.getInt(spTimeKey, 0)
                val remoteTimes = tip.showTimes
                // No stored version means first sight: show, and record the count as 1, or 0 when
                // showTimes is negative.
                if (localVersion == null) {
                    res = true
                    cacheMap[spVersionKey] = true
                    if (exposure) {
                        HomeSpUtil.editor()?.save(spVersionKey, remoteVersion)?.save(spTimeKey, if (remoteTimes >= 0) 1 else 0)?.apply()
                    }
                } else if (localVersion != remoteVersion) {
                    val operator = tip.operator ?: ""
                    var match = false
                    // An operator containing "!=" leaves match false. Unparseable versions also
                    // leave it false. Example: operator ">", stored "2.0", remote "1.5" gives
                    // true.
                    if (!operator.contains("!=")) {
                        try {
                            if (operator.contains(">")) {
                                match = localVersion.toDouble() > remoteVersion.toDouble()
                            } else if (operator.contains("<")) {
                                match = localVersion.toDouble() < remoteVersion.toDouble()
                            }
                        } catch (e: Exception) {
                        }
                    }
                    res = match
                    if (exposure) {
                        if (match) {
                            HomeSpUtil.editor()?.save(spVersionKey, remoteVersion)?.save(spTimeKey, if (remoteTimes >= 0) 1 else 0)?.apply()
                        } else {
                            // No match still stores the remote version, with the count set to
                            // showTimes, which blocks later shows of that version.
                            HomeSpUtil.editor()?.save(spVersionKey, remoteVersion)?.save(spTimeKey, remoteTimes)?.apply()
                        }
                    }
                } else {
                    // Same version: shows only if not clicked this process, the stored count is
                    // not negative, and showTimes is negative or above the count. Example:
                    // showTimes 3, stored 1 shows and stores 2; stored 3 hides.
                    if (cacheMap[spVersionKey] != false && localTimes >= 0 && remoteTimes !in 0..localTimes) {
                        if (remoteTimes < 0) {
                            if (exposure && localTimes != 0) {
                                // A negative showTimes shows every time and keeps the stored count
                                // at 0.
                                HomeSpUtil.editor()?.save(spTimeKey, 0)?.apply()
                            }
                        } else if (exposure && !cacheMap.containsKey(spVersionKey)) {
                            cacheMap[spVersionKey] = true
                            HomeSpUtil.editor()?.save(spTimeKey, localTimes + 1)?.apply()
                        }
                        res = true
                    }
                }
                if (res) {
                    exposureCache.add(spVersionKey)
                }
            }
            return res
        }

        private fun addRedPoint(view: View, size: Int = UIUtil.dp2px(6f), color: Int = Color.parseColor("#FF4060"), x: Float = -1f, y: Float = -1f) {
            val parent = view.parent as? ViewGroup
            if (parent != null) {
                val exitRedPoint = parent.findViewById<View>(redPointId)
                // An existing dot is made visible again; new size, color and position are ignored.
                if (exitRedPoint != null) {
                    exitRedPoint.visibility = View.VISIBLE
                } else {
                    if (parent.parent is ViewGroup) {
                        (parent.parent as ViewGroup).clipChildren = false
                    }
                    if (x >= 0f && y >= 0f) {
                        addRedPointInner(parent, x, y, color, size)
                    } else {
                        if (view.width > 0) {
                            // Centers the dot on the view's top-right corner, e.g. size 6 puts it
                            // 3 px left of the right edge and 3 px above the top.
                            addRedPointInner(parent, view.x + view.width - size / 2, view.y - size / 2, color, size)
                        } else {
                            // Before layout the width is 0, so the position is computed after the
                            // view is laid out.
                            view.post {
                                addRedPointInner(parent, view.x + view.width - size / 2, view.y - size / 2, color, size)
                            }
                        }
                    }
                }
            }
        }

        private fun addRedPointInner(parent: ViewGroup, x: Float, y: Float, color: Int, size: Int) {
            val redPoint = View(parent.context)
            val bg = GradientDrawable().apply { AssitHookUtil.setColor(this, color); shape = GradientDrawable.OVAL;setSize(size, size) }
            redPoint.background = bg
            redPoint.x = x
            redPoint.y = y
            redPoint.id = redPointId
            parent.addView(redPoint, size, size)
        }

        private fun removeRedPoint(view: View?) {
            val redPoint = (view?.parent as? ViewGroup)?.findViewById<View>(redPointId)
            // Only hidden, not removed, so addRedPoint can reuse it.
            redPoint?.visibility = View.INVISIBLE
        }

        fun configRedPoint(view: View?, tip: RedTip?, size: Int = UIUtil.dp2px(6f), color: Int = Color.parseColor("#FF4060"), x: Float = -1f, y: Float = -1f): Boolean {
            view ?: return false
            val res = checkRedPointShow(tip)
            if (res) {
                addRedPoint(view, size, color, x, y)
            } else {
                removeRedPoint(view)
            }
            return res
        }

        fun configRedPointClick(view: View?, tip: RedTip?) {
            removeRedPoint(view)
            val id = tip?.tipId
            if (tip != null && id != null && id.isNotEmpty() && (tip.version?.isNotEmpty()
                    ?: false) && (tip.operator?.isNotEmpty() ?: false)
            ) {
                val spVersionKey = getSpRedPointVersionKey(id)
                exposureCache.remove(spVersionKey)
                // Persisting only on the first click in the process; later clicks just hide and
                // clear exposure.
                if (cacheMap[spVersionKey] == false) return
                cacheMap[spVersionKey] = false
                // Storing showTimes as the count makes the same version fail the count check on
                // later launches.
                HomeSpUtil.editor()?.save(spVersionKey, tip.version)?.save(getSpRedPointTimeKey(id), tip.showTimes)?.apply()
            }
        }

        fun bind(tipView: View?, tip: RedTip?): Boolean {
            tipView ?: return false
            val res = checkRedPointShow(tip)
            if (res) {
                // Drives a caller-supplied view instead of an overlay dot.
                tipView.visibility = View.VISIBLE
            } else {
                tipView.visibility = View.GONE
            }
            return res
        }

        fun unbind(tipView: View?, tip: RedTip?) {
            if (tipView != null && tip != null) {
                tipView.visibility = View.GONE
                val id = tip.tipId
                if (id != null && id.isNotEmpty()) {
                    exposureCache.remove(getSpRedPointVersionKey(id))
                    // Stores showTimes as the count like a click does, but leaves cacheMap
                    // unchanged.
                    HomeSpUtil.editor()?.save(getSpRedPointTimeKey(id), tip.showTimes)?.apply()
                }
            }
        }

        fun hideRedPoint(view: View?) {
            removeRedPoint(view)
        }
    }
}
