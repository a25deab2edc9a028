/*
 * Tracks whether map elements with given tags are actually visible on the map, and reports them by
 * tag for Omega. Each detection round asks the MapController for the elements under each tag and
 * updates two maps shared by both report paths: a per-element run of consecutive missing rounds
 * and a flag for whether it was ever seen visible. The name getter reports elements never seen
 * visible. fetchName reports elements whose missing run has just reached the threshold. Both paths
 * run a round first, so every call advances the counts.
 */
package com.didi.map.global.component.driveromega.element.checker.inner

import com.didi.common.map.MapController
import com.didi.common.map.util.DLog
import com.didi.map.global.component.driveromega.element.checker.ElementChecker
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InnerChecker(
    map: MapController,
    private val elements: List<InnerCheckElement>?,
    private val threshold: Int
) : ElementChecker {
    private val tag = "MapElementsTracker"
    private val map: MapController = map
    /**
     * Counts consecutive rounds in which no map element with this tag was visible; any visible
     * round resets it to 0.
     */
    private val disappearCounts: MutableMap<InnerCheckElement, Int> = LinkedHashMap()
    /**
     * Flips to true the first time the element is seen visible and is never set back to false.
     */
    private val neverShowFlags: MutableMap<InnerCheckElement, Boolean?> = LinkedHashMap()

    init {
        if (elements != null) {
            for (element in elements) {
                neverShowFlags[element] = false // 初始化为从未展示过
                disappearCounts[element] = 0 // 初始化为0
            }
        }
    }


    /**
     * No threshold check here: an element is reported as long as it has never been seen visible,
     * in any round so far.
     */
    override val name: String
        get() {
            // 如果字典为空或者为null，则不返回任何信息
            if (neverShowFlags.isNullOrEmpty() || disappearCounts.isNullOrEmpty()) {
                return ""
            }
            updateDisappearCounts() // 更新每轮的字典
            val errorList = ArrayList<String?>()
            elements?.forEach { element ->
                // 从未展示过的元素
                val isDisappear = neverShowFlags[element]
                if (isDisappear != true) {
                    errorList.add(element.tag)
                    DLog.d(
                        tag,
                        "NeverShow Omega|" + element.errorCode + ":" + element.errDesc
                    )
                }
            }
            return errorList.joinToString()
        }

    override suspend fun fetchName(): String {
        if (neverShowFlags.isNullOrEmpty() || disappearCounts.isNullOrEmpty() || threshold <= 0) {
            return ""
        }
        // Only the map query and the count update run on the Default dispatcher; the report is
        // built after withContext returns.
        withContext(Dispatchers.Default) {
            updateDisappearCounts()
        }
        val errorList = ArrayList<String?>()
        elements?.forEach { element ->
            val disAppearanceCount = disappearCounts[element] ?: 0
            // Exact equality makes each unbroken streak report once: with threshold 3, missing
            // rounds 1–3 report on the third, round 4 gives 4 and is skipped until a visible round
            // resets to 0.
            if (disAppearanceCount == threshold) {
                errorList.add(element.tag)
                DLog.d(
                    tag,
                    "Disappear Omega|" + element.errorCode + ":" + element.errDesc
                )
            }
        }
        return errorList.joinToString()
    }

    // 更新每轮的消失次数字典
    private fun updateDisappearCounts() {
        // 遍历传入元素
        elements?.forEach { element ->
            val listElements = map.getElementsByTag(element.tag)
            // The element counts as shown only if at least one returned element has isVisible()
            // true; a null or empty list counts as missing.
            val displayElement = if (listElements.isNullOrEmpty()) {
                null
            } else {
                map.getElementsByTag(element.tag)
                    ?.firstOrNull { it?.isVisible() == true }
            }
            if (displayElement != null) {
                neverShowFlags[element] = true
                disappearCounts[element] = 0
            } else {
                val count = 1 + (disappearCounts[element] ?: 0)
                disappearCounts[element] = count
                DLog.d(
                    tag,
                    "Disappear|" + element.errorCode + ":" + element.errDesc
                )
            }
        }
    }
}
