/*
 * Stand-in for the global payment SDK's pay method list item (the maker's library, not served):
 * one method or card as the list shows it.
 */
package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayMethodItem implements Serializable {
    public String id;
    public int channelId;
    public String iconUrl;
    public String selectPageIconUrl;
    public String title;
    public String originalTitle;
    public String subTitle;
    public String info;
    public String discount;
    public String tips;
    public int signStatus;
    public int state;
    public boolean isSelected;
    public boolean isEnabled;
    public boolean usable;
    public boolean isFrozen;
    public boolean isHit99payCombination;
    public boolean isPriorityUse;
    public int enableFlag;
    public int bizChannelFlag;
    public int promotionFlag;
    public int groupPosition;
    public List<String> allowedCombineTags = new ArrayList<>();
    public String combineTag;
    public String channelTip;
    public String guideH5Url;
    public String balance;
    public String formatBalance;
    public List<String> discountTags = new ArrayList<>();
    public String discountDetailInfoStr;
    public String estimateFee;
    public String mostFavorableTxt;
    public String logData;
    public String cardIndex;
    public int expired;
    public String expiredDesc;
    public String toAddCardInfo;
    public PayAddCard addCardData;
    public PayAddCard.AddCardSelect addCardSelect;
    public String spreadTitle;
    public boolean showRedDot;
    public boolean hotPointEnabled;

    /** Whether the add-card plan has entries to list. */
    public boolean hasAddCardList() {
        return addCardData != null && addCardData.add_card_list != null && !addCardData.add_card_list.isEmpty();
    }

    public void setAddCardSelect(PayAddCard.AddCardSelect select) {
        this.addCardSelect = select;
    }
}
