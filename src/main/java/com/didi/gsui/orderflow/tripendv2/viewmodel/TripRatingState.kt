/*
 * Rating state for a single trip. It holds a nullable score LiveData that starts as null, a
 * comment, a flag and a LiveData set of tags. The tag methods work the same way as the per-slot
 * ones in CarPoolRatingState.
 */
package com.didi.gsui.orderflow.tripendv2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2
import com.didi.gsui.orderflow.tripendv2.utils.refresh

class TripRatingState {

    private val score = MutableLiveData<Int?>(null)

    private var comment = ""

    private var flag = false

    private val tags = MutableLiveData<HashSet<TagInfo2>>()

    fun getScoreLiveData(): LiveData<Int?> = score

    fun getScore(): Int? = score.value

    fun setScore(newScore: Int) {
        score.value = newScore
    }

    fun setComment(newComment: String) {
        this.comment = newComment
    }

    fun getComment(): String = comment

    fun setFlag(b: Boolean) {
        this.flag = b
    }

    fun isFlag(): Boolean = flag

    fun getTagsLiveData(): LiveData<HashSet<TagInfo2>> = tags

    fun getTagList() = tags.value?.toList()

    fun addTag(tagInfo: TagInfo2) {

        // Creates the set when none exists, then assigns it so observers are notified.
        val hashSet = (tags.value ?: hashSetOf()).apply {
            add(tagInfo)
        }
        tags.value = hashSet
    }

    fun removeTag(tagInfo: TagInfo2) {
        // Removes in place. If no set exists yet, nothing is removed, and refresh still runs.
        tags.value?.remove(tagInfo)
        tags.refresh()
    }

    fun clearTags() {
        tags.value?.clear()
        tags.refresh()
    }

}
