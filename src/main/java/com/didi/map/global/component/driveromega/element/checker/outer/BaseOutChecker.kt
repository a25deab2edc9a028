/*
 * Base class for checks driven by outside state, where a subclass's detectErrors lists the
 * elements currently in error. Each round feeds that list into two maps keyed by the constructor's
 * elements: consecutive error rounds and whether the element was ever error-free. The name getter
 * reports elements never seen free of error. fetchName reports elements whose error run has just
 * reached the threshold. A null result from detectErrors skips the round entirely.
 */
package com.didi.map.global.component.driveromega.element.checker.outer

import com.didi.common.map.util.DLog
import com.didi.map.global.component.driveromega.element.checker.ElementChecker
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 基础的地图元素业务检测类，通过abstract方法由子类实现对应的检测逻辑
abstract class BaseOutChecker(
    private val elements: List<OuterCheckElement>?,
    // 每轮检测的元素消失次数的阈值
    private val threshold: Int
) : ElementChecker {
    private val tag = "MapElementsTracker"
    /**
     * Consecutive rounds in which the element appeared in detectErrors; reset to 0 by any round
     * that omits it.
     */
    private val disappearCounts: MutableMap<OuterCheckElement?, Int?> =
        LinkedHashMap<OuterCheckElement?, Int?>()
    /**
     * Set to true the first round the element is absent from the errors list and never reset.
     */
    private val neverShowFlags: MutableMap<OuterCheckElement?, Boolean?> =
        LinkedHashMap<OuterCheckElement?, Boolean?>()


    init {
        if (elements != null) {
            for (element in elements) {
                disappearCounts[element] = 0 // 初始化为0
                neverShowFlags[element] = false // 初始化为从未展示过
            }
        }
    }


    // 由不同的子类实现具体的业务检测
    abstract fun detectErrors(): List<OuterCheckElement?>?


    override val name: String
        get() {
            // A null from detectErrors means nothing could be checked, so "" is returned and
            // neither map changes.
            val errors = detectErrors() ?: return ""
            //根据检测结果更新每轮的字典
            updateCounts(errors)
            // 从未展示过的元素，返回给Omega上报
            val errorList = ArrayList<String?>()
            for (entry in neverShowFlags.entries) {  // 使用.entries来获取键值对集合
                if (!entry.value!!) {
                    errorList.add(entry.key!!.tag)
                    DLog.d(
                        tag,
                        "NeverShow Omega|" + entry.key!!.errorCode + ":" + entry.key!!.errDesc
                    )
                }
            }
            return errorList.joinToString()
        }

    override suspend fun fetchName(): String {
        // Only detectErrors runs on the Default dispatcher; the count update and the report run on
        // the caller's context.
        val errors = withContext(Dispatchers.Default) { detectErrors() } ?: return ""
        updateCounts(errors)
        val errorList = ArrayList<String?>()
        for (entry in disappearCounts.entries) {  // 使用.entries来获取键值对集合
            // With threshold 2, an element listed in rounds 1 and 2 is reported on round 2 only;
            // round 3 gives 3 and is skipped until a clean round resets it.
            if (entry.value == threshold) {
                errorList.add(entry.key!!.tag)
                DLog.d(
                    tag,
                    "Disappear Omega|" + entry.key!!.errorCode + ":" + entry.key!!.errDesc
                )
            }
        }
        return errorList.joinToString()
    }

    private fun updateCounts(errors: List<OuterCheckElement?>) {
        for (entry in neverShowFlags.entries) {  // 使用.entries来获取键值对集合
            // Only keys from the constructor list are walked, so elements in errors that were
            // never passed in are ignored.
            if (!errors.contains(entry.key)) {
                entry.setValue(true)
            }
        }
        for (entry in disappearCounts.entries) {  // 使用.entries来获取键值对集合
            if (!errors.contains(entry.key)) {
                entry.setValue(0)
            } else {
                entry.setValue(entry.value!! + 1)
                DLog.d(
                    tag,
                    "Disappear|" + entry.key!!.errorCode + ":" + entry.key!!.errDesc
                )
            }
        }
    }
}
