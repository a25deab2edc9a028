/*
 * Gson model for the income card response: a list of typed cards whose data stays as raw JSON
 * until asked for. IncomeCardListData turns that list into either the dashboard model or a flat
 * list of FunctionItems, parsing each card's JSON with GsonUtils again on every call.
 * getFunctionList also writes rewardPos as a side effect, so read rewardPos only after calling it.
 */
package com.didiglobal.driver.home.component.incomecard.model

import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse
import java.io.Serializable

class IncomeCardResponse : NBaseResponse() {
    @SerializedName("data")
    var data: IncomeCardListData? = null
        private set

    override fun equals(other: Any?): Boolean {
        return if (other is IncomeCardResponse) {
            // A response with null data compares unequal to everything; otherwise equality falls
            // through to IncomeCardListData.equals.
            data != null && data?.equals(other.data) ?: false
        } else {
            false
        }
    }

    class CardDetail : Serializable {
        @SerializedName("type")
        var type: String? = null
            private set
        @SerializedName("data")
        var data: JsonObject? = null
            private set

        override fun equals(other: Any?): Boolean {
            return if (other is CardDetail) {
                // Cards with null data never compare equal, even when their types match.
                type == other.type && data != null && data == other.data
            } else {
                false
            }
        }
    }

    class IncomeCardListData : Serializable {
        @SerializedName("list")
        var cardList: ArrayList<CardDetail> = ArrayList()
            private set
        /**
         * Written by getFunctionList: 1 after a dashboard card with items, 0 after one without,
         * and left unchanged when no dashboard card is present.
         */
        var rewardPos = 0
            private set

        /**
         * Returns the first dash_board card parsed as DashBoardData, or null for an empty list or
         * when no card has that type.
         */
        fun getDashBoardData(): DashBoardData? {
            if (cardList.size == 0) {
                return null
            }
            for (item in cardList) {
                if (item.type == "dash_board") {
                    return GsonUtils.INSTANCE.fromJson(item.data, DashBoardData::class.java)
                }
            }
            return null
        }

        /**
         * Builds items in card order: a dash_board card with items becomes one item named
         * dash_board with no content, each award card adds its funcList entries, and other types
         * are dropped. Example: cards [dash_board with 2 items, award with 3 funcs] give 4 items
         * and rewardPos 1.
         */
        fun getFunctionList(): ArrayList<FunctionItem> {
            val functionList = ArrayList<FunctionItem>()
            if (cardList.size == 0) {
                return functionList;
            }

            for (i in cardList) {
                when (i.type) {
                    "dash_board" -> {
                        val data: DashBoardData? = GsonUtils.INSTANCE.fromJson(i.data, DashBoardData::class.java)
                        if (data?.items?.isNotEmpty() == true) {
                            functionList.add(FunctionItem().apply {
                                // i.type cannot be null here because the when branch matched a
                                // string literal.
                                name = i.type!!
                            })
                            rewardPos = 1
                        } else {
                            rewardPos = 0
                        }

                    }
                    "award" -> {
                        val data: RewardData? = GsonUtils.INSTANCE.fromJson(i.data, RewardData::class.java)
                        if (data != null && data.funcList.size != 0) {
                            for (item in data.funcList) {
                                functionList.add(item)
                            }
                        }
                    }
                }
            }
            return functionList
        }

    }
}
