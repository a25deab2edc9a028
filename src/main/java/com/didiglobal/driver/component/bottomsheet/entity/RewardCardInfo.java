/*
 * Maps the reward card section through Gson keys: a title, a link, a list of card entities and a
 * flag. The card list is the only field with a setter, so it can be replaced after parsing.
 */
package com.didiglobal.driver.component.bottomsheet.entity;

import com.google.gson.annotations.SerializedName;

import com.didiglobal.xml2view.model.XCardEntity;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class RewardCardInfo {
    @SerializedName("title")
    @Nullable
    private String title = "";

    @SerializedName("reward_url")
    @Nullable
    private String rewardUrl = "";

    @SerializedName("card_list")
    @Nullable
    private ArrayList<XCardEntity> cardLists;

    /**
     * A primitive boolean, so a missing new_reward_card reads as false.
     */
    @SerializedName("new_reward_card")
    private boolean newRewardCard;

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getRewardUrl() {
        return this.rewardUrl;
    }

    /**
     * Stores the given reference as is, null included; later changes to that list show through
     * getCardLists.
     */
    public final void setCardLists(@Nullable ArrayList<XCardEntity> arrayList) {
        this.cardLists = arrayList;
    }

    @Nullable
    public final ArrayList<XCardEntity> getCardLists() {
        return this.cardLists;
    }

    public final boolean getNewRewardCard() {
        return this.newRewardCard;
    }
}
