/*
 * Sends a broad-card event under a fixed key, carrying the tag as ft_scene_sub_eventid.
 */
package com.didiglobal.driver.analysis.b.a.a

class BroadCardStatistic @JvmOverloads constructor( tag: String, private val subTag: String? = null, private val sceneId: String? = null, private val detail: String? = null) : BaseEvent(
    tag) {

    fun reportBroadCard(moreInfo : Map<String, Any?>?) {
        val eventInfo = HashMap<String, Any?>()
        eventInfo.put("ft_scene_sub_eventid", tag)
        // Extra entries are added after the tag, so a moreInfo ft_scene_sub_eventid replaces it.
        moreInfo?.let { eventInfo.putAll(it) }
        super.report("ibt_tech_drv_statistic_broad_card_sw", subTag, eventInfo)
    }
}
