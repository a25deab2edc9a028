/*
 * Wraps an announcement with its category and position under message index 3. Each instance is
 * stamped with its creation time and a random id, so messages sort newest first and match only
 * when both stamps match, whatever their content.
 */
package com.didiglobal.driver.home.component.message.model

import com.didiglobal.driver.core.support.model.BaseAnnounce
import com.didiglobal.driver.home.component.message.base.MessageIndex
import java.util.Objects
import java.util.UUID

class AnnounceMessage @JvmOverloads constructor(val category: Int, val position: Int, val data: BaseAnnounce,
                      private val timestamp: Long = System.currentTimeMillis(),
                      private val uuid: String = UUID.randomUUID().toString()) : MessageIndex(3),
        Comparable<AnnounceMessage> {

    // Newest messages sort first
    override fun compareTo(other: AnnounceMessage): Int = when {
        timestamp > other.timestamp -> -1
        timestamp < other.timestamp -> 1
        else -> 0
    }

    /**
     * Category, position and data play no part here, so two messages built with the default uuid
     * differ even with identical content.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other == null || other !is AnnounceMessage -> false
        else -> timestamp == other.timestamp && uuid == other.uuid
    }

    override fun hashCode(): Int = Objects.hash(timestamp, uuid)

}
