/*
 * Holds one award record that Gson maps from snake_case JSON keys, with local timestamps and a
 * sort index kept in the class body. Hand-written equals and hashCode decide identity by content,
 * leaving jump_url out.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import com.google.gson.annotations.SerializedName

data class AwardInfo2(
    @SerializedName("award_type")
    val award_type: Int = 0,
    @SerializedName("award_name")
    val award_name: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("start_time")
    val start_time: String? = null,
    @SerializedName("end_time")
    val end_time: String? = null,
    @SerializedName("activity_id")
    val activity_id: Long = 0,
    @SerializedName("jump_url")
    val jump_url: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("title")
    val title: String? = null
) {
    /**
     * These are declared in the body, so the generated copy() and toString() leave them out, and a
     * copy starts them at 0.
     */
    var updateTime: Long = 0
    var createTime: Long = 0
    // Orders fences that tie on distance and times; the server sends none, so all tie at 0.
    var sortIndex: Int = 0

    // jump_url 不参与比较; award_name、amount、start_time、end_time 为空时视为不相等
    override fun equals(other: Any?): Boolean {
        if (other !is AwardInfo2) {
            return false
        }
        // Identity is checked after the type check, so an instance with a null award_name still
        // equals itself.
        if (this === other) {
            return true
        }
        // Example: two records that match in every field but both have a null amount are unequal.
        return award_type == other.award_type
            && award_name != null && award_name == other.award_name
            && amount != null && amount == other.amount
            && start_time != null && start_time == other.start_time
            && end_time != null && end_time == other.end_time
            && activity_id == other.activity_id
            && icon == other.icon
            && title == other.title
    }

    // Uses the same fields as equals(); jump_url is left out.
    override fun hashCode(): Int {
        // Every field hashed here is also compared in equals, so equal records get equal hashes; a
        // null field adds 0 before the next multiply by 31.
        var result = award_type
        result = 31 * result + (award_name?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (start_time?.hashCode() ?: 0)
        result = 31 * result + (end_time?.hashCode() ?: 0)
        result = 31 * result + activity_id.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
