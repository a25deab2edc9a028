/*
 * Keeps per-slot rating data for a carpool trip in three parallel lists indexed by slot: a
 * LiveData tag set, a LiveData star score and a comment string. initSlots must run before any
 * index-based accessor, because the lists start empty and indexing them would throw. The other
 * methods read these lists to decide whether every slot is rated, whether every score is zero,
 * whether any score is zero, and whether submission is allowed. A separate enabled flag is stored
 * and returned as is.
 */
package com.didi.gsui.orderflow.tripendv2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2
import com.didi.gsui.orderflow.tripendv2.utils.refresh

class CarPoolRatingState {

    private var tagsLists = ArrayList<MutableLiveData<HashSet<TagInfo2>>>()


    private var starScores = ArrayList<MutableLiveData<Int?>>()

    private val comments = ArrayList<String>()

    private var enabled = false

    fun getTagsLiveData(index: Int): LiveData<HashSet<TagInfo2>> = tagsLists[index]

    fun getTagList(index: Int) = tagsLists[index].value?.toList()

    fun addTag(index: Int, tagInfo: TagInfo2) {
        // Creates the set when none exists yet. Assigning it back to value notifies observers.
        val hashSet = (tagsLists[index].value ?: hashSetOf()).apply {
            add(tagInfo)
        }
        tagsLists[index].value = hashSet
    }


    fun removeTag(index: Int, tagInfo: TagInfo2) {
        // Changes the current set in place, and a null set stays null. refresh is called either
        // way.
        tagsLists[index].value?.remove(tagInfo)
        tagsLists[index].refresh()
    }


    fun clearTags(index: Int) {
        tagsLists[index].value?.clear()
        tagsLists[index].refresh()
    }


    fun getScoreLiveData(index: Int): LiveData<Int?> = starScores[index]

    fun getScore(index: Int): Int? = starScores[index].value

    /**
     * True only when the sum equals 5 per slot, with unset scores counted as 0. For example, three
     * slots scored 5, 5 and unset give 10 against 15, which is false. With no slots the result is
     * true.
     */
    fun allRated() = starScores.sumBy {
        it.value ?: 0
    } == starScores.size * 5

    /**
     * Also true when there are no slots.
     */
    fun allScoresZero() = starScores.sumBy {
        it.value ?: 0
    } == 0

    fun anyScoreZero() = starScores.any {
        (it.value ?: 0) == 0
    }

    /**
     * A slot passes if it has any tag. Without tags, a score other than 5 (including null) needs a
     * non-empty comment. For example, a score of 3, no tags and an empty comment gives false. With
     * no slots the result is true.
     */
    fun canSubmit(): Boolean {
        for (index in starScores.indices) {
            val tagInfos = getTagList(index)
            if (!tagInfos.isNullOrEmpty()) {
                continue
            }

            if (getScore(index) != 5) {
                val currComment = getComment(index)
                if (currComment.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }


    fun setScore(index: Int, score: Int) {
        starScores[index].value = score
    }


    fun setEnabled(b: Boolean) {
        this.enabled = b
    }


    fun isEnabled(): Boolean = enabled


    fun getComment(index: Int): String = comments[index]


    fun setComment(index: Int, content: String) {
        comments[index] = content
    }

    /**
     * 初始化插槽
     */
    fun initSlots(size: Int) {
        // Each list is filled only while it is empty. A later call with a different size leaves
        // the existing slots unchanged.
        var needCreateStarScore = false

        if (starScores.isEmpty()) {
            starScores = ArrayList(size)
            needCreateStarScore = true
        }

        if (comments.isEmpty() && size > 0) {
            repeat(size) {
                comments.add("")
            }
        }

        if (tagsLists.isEmpty()) {
            tagsLists = ArrayList(size)
            repeat(size) {
                tagsLists.add(MutableLiveData<HashSet<TagInfo2>>())
            }
        }


        if (needCreateStarScore) {
            repeat(size) {
                val scoreLiveData = MutableLiveData<Int?>()
                // Scores start as null, so getScore returns null until setScore is called.
                scoreLiveData.value = null
                starScores.add(scoreLiveData)
            }
        }
    }

}
