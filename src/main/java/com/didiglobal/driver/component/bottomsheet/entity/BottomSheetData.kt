/*
 * Gson model for a bottom-sheet payload. A top-level object holds a background, links, cards,
 * child links, process messages, a title, a key, upload data and a timestamp, each read from the
 * JSON name given in @SerializedName. Two nested holders describe a gradient background and an
 * image-with-title link entry. Every field is nullable with a default, so a missing key leaves the
 * default in place. No equals is defined, so instances compare by identity.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

/**
 * timestamp defaults to 0L but is still nullable, so an explicit JSON null replaces the 0.
 * uploadData is typed Any, so Gson fills untyped values with its own types, such as Double for
 * numbers and maps for objects.
 */
class BottomSheetData(@SerializedName("background_img") val background: GradientBackground? = null,
                      @SerializedName("new_driver_link") val campUrl: String? = null,
                      @SerializedName("card_list") val cardList: List<CardEntity>? = null,
                      @SerializedName("child_card_list") val childCardList: List<LinkItem>? = null,
                      @SerializedName("new_driver_handbook") val handBook: LinkItem? = null,
                      @SerializedName("head_background_color") val headBackgroundColor: String? = null,
                      @SerializedName("more") val more: String? = null,
                      @SerializedName("process_msg") val processMsg: List<ContentInfo>? = null,
                      @SerializedName("title") val title: String? = null,
                      @SerializedName("unique_key") val uniqueKey: String? = null,
                      @SerializedName("upload_data") val uploadData: HashMap<String, Any>? = null,
                      @SerializedName("timestamp") val timestamp: Long? = 0L) {

    /**
     * The JSON begin_color maps to backgroundStartColor and end_color to backgroundEndColor,
     * whatever their order in the constructor.
     */
    class GradientBackground(@SerializedName("end_color") val backgroundEndColor: String? = null,
                             @SerializedName("img") val backgroundImgUrl: String? = null,
                             @SerializedName("begin_color") val backgroundStartColor: String? = null)

    /**
     * title is a styled ContentInfo rather than plain text. darkImg is a separate field next to
     * img.
     */
    class LinkItem(@SerializedName("img") val img: String? = null,
                   @SerializedName("dark_img") val darkImg: String? = null,
                   @SerializedName("title") val title: ContentInfo? = null,
                   @SerializedName("link") val link: String? = null,
                   @SerializedName("arrow") val arrow: String? = null)

}
