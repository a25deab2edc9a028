package com.didi.map.sdk.homepage.dispatch

import com.didi.map.sdk.config.style.StyleToggle
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo

object RewardDispatchCache {
    var cachedRewards: ArrayList<RewardDispatchInfo> = ArrayList()

    @Synchronized
    fun addRewards(rewards: List<RewardDispatchInfo>) {
        // Entries that share a recomId are dropped first, so a re-sent reward replaces the cached
        // one instead of appearing twice.
        removeByRecomIds(rewards.map { it.recomId })
        cachedRewards.addAll(rewards)
    }

    @Synchronized
    fun removeByRecomIds(recomIds: List<String>?) {
        if (recomIds.isNullOrEmpty()) {
            return
        }
        val iterator = cachedRewards.iterator()
        while (iterator.hasNext()) {
            if (recomIds.contains(iterator.next().recomId)) {
                iterator.remove()
            }
        }
    }

    @Synchronized
    fun matchesCache(rewards: List<RewardDispatchInfo>?): Boolean {
        // Any size difference is a miss. With equal sizes it is also a miss when incoming ids are
        // absent from the cache.
        if (rewards == null || rewards.size != cachedRewards.size) return false

        // associateBy keeps the last entry per recomId, so duplicate cached ids collapse to one.
        val map = cachedRewards.associateBy { it.recomId }
        // Entries whose recomId is not cached are a miss
        return rewards.all { reward ->
            if (!map.containsKey(reward.recomId)) return@all false
            val cached = map[reward.recomId]
            // Night mode only counts toward a match under the new style.
            cached != null && cached.dispatchStatus == reward.dispatchStatus &&
                (!StyleToggle.isNewStyle() ||
                    cached.isNightMode == reward.isNightMode)
        }
    }

    @Synchronized
    fun clear() {
        cachedRewards.clear()
    }
}
