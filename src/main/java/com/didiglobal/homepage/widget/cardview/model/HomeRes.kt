/*
 * Gson-mapped response holding the card_list array of XCardEntity items, possibly null.
 */
package com.didiglobal.homepage.widget.cardview.model

import com.didiglobal.xml2view.model.XCardEntity
import com.google.gson.annotations.SerializedName

data class HomeRes(
    @SerializedName("card_list")
    val cardList: List<XCardEntity>?
) {

}
