/*
 * Stand-in for the global payment SDK's pay method list data (the maker's library, not served):
 * which entrance opens the list, and the list's methods, cards and groups as the server gives them.
 */
package com.didi.sdk.global;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DidiGlobalPayMethodListData {

    private DidiGlobalPayMethodListData() {
    }

    public enum Entrance {
        FROM_DRIVER_H5, FROM_PAY_ESTIMATION, FROM_SPLIT_FARE
    }

    public static class PayMethodListParam implements Serializable {
        public final Entrance from;
        public List<PayMethodInfo> list;
        public List<PayMethodGroupInfo> groupList;
        public String configInfo;

        public PayMethodListParam(Entrance from) {
            this.from = from;
        }
    }

    /** One pay method (channel) of the list. */
    public static class PayMethodInfo implements Serializable {
        public int channelId;
        public String iconUrl;
        public String title;
        public String titleInSelectPage;
        public String subTitle;
        public String info;
        public String discount;
        public String tips;
        public boolean isSigned;
        public boolean isSelected;
        public boolean isEnabled;
        public boolean isPromotion;
        public boolean isHit99payCombination;
        public boolean isPriorityUse;
        public List<String> allowedCombineTags = new ArrayList<>();
        public String combineTag;
        public String channelTip;
        public String guideH5Url;
        public String balance;
        public List<String> cardDiscountTags;
        public String discountDetailInfoStr;
        public String estimateFee;
        public String mostFavorableTxt;
        public String logData;
        public List<CardInfo> cardList;
        public String toAddCardInfo;
        public String addCard;
    }

    /** One bound card of the card channel. */
    public static class CardInfo implements Serializable {
        public String cardNo;
        public String cardNoInSelectPage;
        public String cardDesc;
        public String iconUrl;
        public String formatBalance;
        public String cardIndex;
        public int cardStatus;
        public int expired;
        public String expiredDesc;
        public List<String> cardDiscountTags;
        public String mostFavorableTxt;
        public String totalDiscount;
        public boolean isSelected;
        public boolean isEnabled;
    }

    /** A group of channels shown together, with its freeze banner. */
    public static class PayMethodGroupInfo implements Serializable {
        public String iconUrl;
        public String name;
        public int[] channelIds;
        public AccountFreezeData accountFreezeData;
    }
}
