/*
 * Turns the server's payment method data into the list model the selection page shows. Each
 * channel entry becomes one item, except channel 150, which grows into one item per saved card
 * plus add-card entries. Then a selected channel 120 item can disable items it may not combine
 * with. Groups are built from the server's group list, freeze state is applied from those groups,
 * and the shared processor runs last. resolveDisplayState is public because PayChannelSelector
 * uses it to recompute a state after changing the sign status.
 */
package com.didi.sdk.global.sign.payselect.helper;

import android.text.TextUtils;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.global.DidiGlobalPayMethodListData.CardInfo;
import com.didi.sdk.global.DidiGlobalPayMethodListData.Entrance;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodGroupInfo;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodInfo;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodListParam;
import com.didi.sdk.global.sign.BasePayMethodHelper;
import com.didi.sdk.global.sign.model.local.PayAddCard;
import com.didi.sdk.global.sign.model.local.PayMethodGroup;
import com.didi.sdk.global.sign.model.local.PayMethodItem;
import com.didi.sdk.global.sign.model.local.PayMethodList;
import com.didi.sdk.global.sign.payselect.helper.processor.PayMethodListProcessor;
import com.didi.sdk.util.collection.CollectionHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责接口数据对象与展示层model类之间的转换
 */

public class PayMethodListBuilder extends BasePayMethodHelper {

    public static PayMethodList buildPayMethodList(PayMethodListParam data) {
        // Returns null rather than an empty list when there is no input or no channels, so callers
        // must handle null.
        if (data == null || data.list == null || data.list.size() <= 0) {
            return null;
        }
        PayMethodList outData = new PayMethodList();
        outData.items = new ArrayList<PayMethodItem>();
        // Holds the channel 120 item. If several appear, the last one is kept.
        PayMethodItem special = null;
        List<PayMethodInfo> list = data.list;
        for (int i = 0; i < list.size(); ++i) {
            switch (list.get(i).channelId) {
                case 120:
                    special = convertPayMethod(list.get(i), data.from, true);
                    outData.items.add(special);
                    break;
                case 150:
                    outData.items.addAll(convertCardChannels(list.get(i), data.from, true));
                    break;
                default:
                    outData.items.add(convertPayMethod(list.get(i), data.from, true));
                    break;
            }
        }
        // Once the channel 120 item is selected, any item of another channel whose combineTag is
        // outside its allowedCombineTags gets enableFlag 2. For example, allowed tags {A} and an
        // item tagged B leave that item at flag 2. A null tag set disables nothing.
        if (special != null && special.isSelected) {
            for (PayMethodItem item: outData.items) {
                if (special.channelId != item.channelId && special.allowedCombineTags != null &&
                        !special.allowedCombineTags.contains(item.combineTag)) {
                    item.enableFlag = 2;
                }
            }
        }

        List<PayMethodGroupInfo> groupInfoList = data.groupList;
        // Groups are built only when the server sent group info. Otherwise outData.groups keeps
        // the model's default.
        if (!CollectionUtil.isEmpty(groupInfoList)) {
            outData.groups = buildGroups(outData, data);
        }

        outData.configInfo = data.configInfo;
        // Must run after buildGroups, because it finds the freeze data only through
        // outData.groups.
        applyFreezeState(outData);
        // Runs last, so the processor sees the final flags, groups and freeze state.
        PayMethodListProcessor.INSTANCE.process(outData);
        return outData;
    }

    /**
     * The first group with a valid freeze banner wins: its data is trimmed and copied to the list
     * level. Only items whose channel is in that group's channelIds take freezeData.isFrozen().
     * Without groups, channel ids or items, nothing is marked.
     */
    private static void applyFreezeState(PayMethodList outData) {
        if (outData == null) {
            return;
        }
        if (CollectionUtil.isEmpty(outData.groups)) {
            return;
        }
        PayMethodGroup isFrozen = null;
        AccountFreezeData freezeData = null;
        for (PayMethodGroup group: outData.groups) {
            if (group.accountFreezeData != null && group.accountFreezeData.isBannerValid()) {
                freezeData = group.accountFreezeData;
                freezeData.textTrim();
                isFrozen = group;
                outData.accountFreezeData = freezeData;
                break;
            }
        }
        // Banner validity is checked again here, after textTrim has run on the data.
        if (freezeData == null || !freezeData.isBannerValid() || isFrozen == null) {
            return;
        }
        int[] channelIds = isFrozen.channelIds;
        if (CollectionHelper.isEmptyArray(channelIds)) {
            return;
        }
        Set<Integer> channelSet = new HashSet<>();
        for (int channelId: channelIds) {
            channelSet.add(channelId);
        }
        if (CollectionHelper.isEmptyList(outData.items)) {
            return;
        }
        for (PayMethodItem item: outData.items) {
            if (channelSet.contains(item.channelId)) {
                item.isFrozen = freezeData.isFrozen();
            }
        }
    }

    /**
     * Copies each non-null group info, then hands every group the split card and non-card item
     * lists through collectItems, in group order. Whatever otherChannels still holds after that
     * becomes one trailing "other" group, which is added only when non-empty.
     */
    private static List<PayMethodGroup> buildGroups(PayMethodList outData, PayMethodListParam data) {
        List<PayMethodGroupInfo> groupInfoList = data.groupList;
        List<PayMethodGroup> groupList = new ArrayList<>();
        for (PayMethodGroupInfo item: groupInfoList) {
            if (item == null) {
                continue;
            }
            PayMethodGroup group = new PayMethodGroup();
            group.iconUrl = item.iconUrl;
            group.name = item.name;
            group.channelIds = item.channelIds;
            group.accountFreezeData = item.accountFreezeData;
            groupList.add(group);
        }
        ArrayList<PayMethodItem> bankCardChannels = new ArrayList<>();
        List<PayMethodItem> otherChannels = new ArrayList<>();
        splitByChannel(outData.items, bankCardChannels, otherChannels);
        for (PayMethodGroup group: groupList) {
            group.collectItems(bankCardChannels, otherChannels);
        }

        if (otherChannels.size() > 0) {
            for (PayMethodItem item: otherChannels) {
                // Positions are 1-based within the other group, so the first remaining item gets
                // 1.
                item.groupPosition = otherChannels.indexOf(item) + 1;
            }
            groupList.add(PayMethodGroup.createOtherGroup(otherChannels));
        }

        return groupList;
    }

    /**
     * Null items are dropped. Channel 150 items go to the card list and every other channel goes
     * to the other list.
     */
    private static void splitByChannel(List<PayMethodItem> origin, List<PayMethodItem> bankCardChannels,
                                       List<PayMethodItem> otherChannels) {
        for (PayMethodItem item: origin) {
            if (item == null) {
                continue;
            }
            if (item.channelId == 150) {
                bankCardChannels.add(item);
            } else {
                otherChannels.add(item);
            }
        }
    }

    /**
     * Copies the server fields onto a new item. signStatus comes from the inherited
     * resolveSignStatus, and usable comes from isUsable.
     */
    private static PayMethodItem convertPayMethod(PayMethodInfo data, Entrance from, boolean isFullScreenPage) {
        PayMethodItem model = new PayMethodItem();
        model.channelId = data.channelId;
        model.iconUrl = data.iconUrl;
        model.title = data.title;
        model.subTitle = data.subTitle;
        model.info = data.info;
        model.discount = data.discount;
        model.signStatus = resolveSignStatus(model.channelId, data.isSigned, from);
        model.isSelected = data.isSelected;
        model.isEnabled = data.isEnabled;
        model.allowedCombineTags.addAll(data.allowedCombineTags);
        model.combineTag = data.combineTag;
        model.usable = isUsable(data, from);
        model.isHit99payCombination = data.isHit99payCombination;
        model.channelTip = data.channelTip;
        model.guideH5Url = data.guideH5Url;
        model.balance = data.balance;
        model.isPriorityUse = data.isPriorityUse;
        // The state has to be computed after balance, usable, signStatus, isHit99payCombination
        // and allowedCombineTags are set, because resolveDisplayState reads all of them.
        model.state = resolveDisplayState(model, from);

        if (data.cardDiscountTags != null && data.cardDiscountTags.size() > 0) {
            model.discountTags.addAll(data.cardDiscountTags);
        }
        model.discountDetailInfoStr = data.discountDetailInfoStr;
        model.estimateFee = data.estimateFee;
        model.mostFavorableTxt = data.mostFavorableTxt;
        model.logData = data.logData;

        // Channels 190 and 120 are forced enabled and lose their icon, whatever the server sent.
        // This comes after the state, so it does not feed into it.
        if (model.channelId == 190 || model.channelId == 120) {
            model.isEnabled = true;
            model.iconUrl = null;
        }

        if (model.channelId == 182) {
            model.tips = data.tips;
            // For channel 182, a disabled channel gets enableFlag 2 and bizChannelFlag 1. A
            // promotion sets promotionFlag 1 and raises bizChannelFlag to 3, but only while the
            // channel is enabled.
            model.enableFlag = data.isEnabled ? 0 : 2;
            model.bizChannelFlag = data.isEnabled ? 0 : 1;
            if (data.isPromotion) {
                model.promotionFlag = 1;
                model.bizChannelFlag = data.isEnabled ? 3 : 1;
            }
        }

        // On the full-screen page, the select-page title replaces the title and the server title
        // is kept in originalTitle. buildPayMethodList always passes true.
        if (isFullScreenPage && !TextUtils.isEmpty(data.titleInSelectPage)) {
            model.title = data.titleInSelectPage;
            model.originalTitle = data.title;
        }
        if (isFullScreenPage && !TextUtils.isEmpty(data.iconUrl)) {
            model.selectPageIconUrl = data.iconUrl;
        }

        return model;
    }

    /**
     * Emits one item per saved card, followed by either the parsed add-card entries or a single
     * default add-card item. The result is never empty unless data is null.
     */
    private static List<PayMethodItem> convertCardChannels(PayMethodInfo data, Entrance from,
                                                           boolean isFullListPage) {
        ArrayList<PayMethodItem> res = new ArrayList<PayMethodItem>();
        if (data == null) {
            return res;
        }
        if (data.cardList != null && data.cardList.size() > 0) {
            for (CardInfo card: data.cardList) {
                PayMethodItem model = new PayMethodItem();
                model.channelId = 150;
                model.title = card.cardNo;
                model.subTitle = card.cardDesc;
                model.formatBalance = card.formatBalance;
                model.tips = data.tips;
                model.cardIndex = card.cardIndex;
                model.expired = card.expired;
                model.expiredDesc = card.expiredDesc;

                if (card.cardDiscountTags != null && card.cardDiscountTags.size() > 0) {
                    model.discountTags.addAll(card.cardDiscountTags);
                }
                model.mostFavorableTxt = card.mostFavorableTxt; //卡片列表单张卡的最优惠券文案
                model.logData = data.logData;

                // cardStatus 1 maps to signStatus 2 and anything else to signed (1). The state is
                // 2 when the card is expired (1) or signStatus is 2, and 1 otherwise.
                if (card.cardStatus == 1) {
                    model.signStatus = 2;
                } else {
                    model.signStatus = 1;
                }
                if (model.expired == 1) {
                    model.state = 2;
                } else if (model.signStatus == 2) {
                    model.state = 2;
                } else {
                    model.state = 1;
                }

                // A card's own totalDiscount, when non-empty, overrides the channel discount.
                if (TextUtils.isEmpty(card.totalDiscount)) {
                    model.discount = data.discount;
                } else {
                    model.discount = card.totalDiscount;
                }
                model.isSelected = card.isSelected;
                // A card is enabled only when both the channel and the card are enabled.
                model.isEnabled = data.isEnabled && card.isEnabled;

                model.allowedCombineTags.addAll(data.allowedCombineTags);
                model.combineTag = data.combineTag;
                model.usable = isUsable(data, from);

                // Every card that is not signed is flagged with bizChannelFlag 1.
                if (model.signStatus != 1) {
                    model.bizChannelFlag = 1;
                }

                if (isFullListPage && !TextUtils.isEmpty(card.cardNoInSelectPage)) {
                    model.title = card.cardNoInSelectPage;
                    model.originalTitle = card.cardNo;
                }
                if (isFullListPage && !TextUtils.isEmpty(card.iconUrl)) {
                    model.selectPageIconUrl = card.iconUrl;
                }
                res.add(model);
            }
        }
        //添绑卡渠道
        PayMethodItem item = new PayMethodItem();
        // The default add-card item is unsigned (0) with state 2. Its remaining text fields are
        // filled in further below.
        item.channelId = 150;
        item.state = 2;
        item.iconUrl = "https://img.example/static/img/add_card_icon.png";
        item.title = data.title;
        item.subTitle = data.subTitle;
        item.signStatus = 0;
        item.allowedCombineTags.addAll(data.allowedCombineTags);
        item.combineTag = data.combineTag;
        item.usable = isUsable(data, from);
        item.channelTip = data.channelTip;
        item.guideH5Url = data.guideH5Url;
        item.toAddCardInfo = data.toAddCardInfo;

        if (data.cardDiscountTags != null && data.cardDiscountTags.size() > 0) {
            item.discountTags.addAll(data.cardDiscountTags);
        }
        item.mostFavorableTxt = data.mostFavorableTxt;
        item.logData = data.logData;

        //addCard 可解析出添卡列表时展示该列表，否则展示默认的添卡渠道
        String bindCardPlan = data.addCard;
        // The addCard JSON is parsed with Gson. A parse failure is reported and leaves addCardData
        // unset, so the default item is used. An empty string is reported too, with an empty
        // message.
        if (!TextUtils.isEmpty(bindCardPlan)) {
            PayMethodItem card_spread = new PayMethodItem();
            try {
                card_spread.addCardData = new Gson().fromJson(bindCardPlan, PayAddCard.class);
            } catch(Exception e) {
                PayMethodLogger.INSTANCE.reportAddCard(e.toString(), bindCardPlan);
                e.printStackTrace();
            }
            if (card_spread.hasAddCardList()) {
                res.addAll(buildAddCardItems(card_spread.addCardData));
            } else {
                res.add(item);
            }
        } else {
            PayMethodLogger.INSTANCE.reportAddCard("", bindCardPlan);
            res.add(item);
        }

        // These edits land on the same default item object built above, after it has been placed
        // in res. With saved cards, it takes the select-page title and icon. Without any, it takes
        // the channel discount and tips.
        if (data.cardList != null && data.cardList.size() > 0) {
            if (isFullListPage && !TextUtils.isEmpty(data.titleInSelectPage)) {
                item.title = data.titleInSelectPage;
                item.originalTitle = data.title;
            }
            if (isFullListPage && !TextUtils.isEmpty(data.iconUrl)) {
                item.selectPageIconUrl = data.iconUrl;
            }
        } else {
            item.discount = data.discount;
            item.tips = data.tips;
        }
        return res;
    }

    //转换添卡渠道
    private static ArrayList<PayMethodItem> buildAddCardItems(PayAddCard addCardList) {
        // Emits up to maximum_display entries. The next entry is replaced by one item carrying
        // spread_title, and the loop then stops. For example, a maximum of 2 with 4 entries yields
        // 3 items; a maximum of 0 yields only the spread item. Every item keeps a reference to the
        // full parsed PayAddCard.
        ArrayList<PayMethodItem> res = new ArrayList<PayMethodItem>();
        int maximum_display = addCardList.maximum_display;
        int count = 1;
        List<PayAddCard.AddCardSelect> displayList = addCardList.add_card_list;
        for (PayAddCard.AddCardSelect data: displayList) {
            PayMethodItem item = new PayMethodItem();
            item.channelId = 150;
            item.state = 2;
            item.signStatus = 0;
            item.addCardData = addCardList;

            if (count > maximum_display) {
                item.spreadTitle = addCardList.spread_title;
                res.add(item);
                break;
            }
            //只有第一个路由连接是需要展示icon
            if (displayList.indexOf(data) == 0) {
                item.iconUrl = data.icon_url;
            } else {
                item.iconUrl = "";
            }
            item.setAddCardSelect(data);
            res.add(item);
            ++count;
        }
        return res;
    }

    /**
     * Unlike buildAddCardItems, this variant applies no display limit and adds no spread item. A
     * null icon becomes an empty string, and every entry is unsigned with state 2.
     */
    public static List<PayMethodItem> toAddCardChannels(List<PayAddCard.AddCardSelect> addCardList) {
        List<PayMethodItem> res = new ArrayList<PayMethodItem>();
        for (PayAddCard.AddCardSelect data: addCardList) {
            PayMethodItem item = new PayMethodItem();
            item.channelId = 150;
            item.state = 2;
            item.signStatus = 0;

            if (data.icon_url == null) {
                item.iconUrl = "";
            } else {
                item.iconUrl = data.icon_url;
            }
            item.setAddCardSelect(data);
            res.add(item);
        }
        return res;
    }

    //根据渠道、入口和签约状态计算展示状态
    public static int resolveDisplayState(PayMethodItem item, Entrance entrance) {
        // Returns 1, 2 or 3. For channel 120, any entrance other than pay estimation or split fare
        // gives 1; otherwise an empty balance gives 2, any allowed combine tag gives 3, and an
        // unusable item gives 2. For example, pay estimation with a non-empty balance and tags {X}
        // gives 3.
        if (item.channelId == 120) {
            if (entrance != Entrance.FROM_PAY_ESTIMATION && entrance != Entrance.FROM_SPLIT_FARE) {
                return 1;
            }

            if (BalanceUtil.INSTANCE.isBalanceEmpty(item.balance)) {
                return 2;
            }

            if (!item.allowedCombineTags.isEmpty()) {
                return 3;
            }

            if (!item.usable) {
                return 2;
            }
        } else if (item.channelId == 190) {
            // Channel 190 needs the pay-estimation entrance and signStatus 1, or it gets 2. When
            // it is in the 99pay combination, it gets 3 unless the balance is empty, which gives
            // 2. Otherwise an unusable item gives 2.
            if (entrance != Entrance.FROM_PAY_ESTIMATION || item.signStatus != 1) {
                return 2;
            }
            if (item.isHit99payCombination) {
                if (BalanceUtil.INSTANCE.isBalanceEmpty(item.balance)) {
                    return 2;
                }
                return 3;
            }
            if (!item.usable) {
                return 2;
            }
        } else if (item.signStatus != 1) {
            return 2;
        }
        return 1;
    }
}
