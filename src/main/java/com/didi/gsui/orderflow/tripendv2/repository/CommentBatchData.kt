/*
 * One order's rating, written by Gson under the keys orderId, score, content and tags; tags
 * carries the tag ids as a single string.
 */
package com.didi.gsui.orderflow.tripendv2.repository

import com.google.gson.annotations.SerializedName

data class CommentBatchData(
        @SerializedName("orderId")
        private val oid: String,//订单ID
        @SerializedName("score")
        private val score: Int,//得分
        @SerializedName("content")
        private val content: String,//文本评论内容
        @SerializedName("tags")
        private val tags: String//标签id集合的字符串表示
)
