/*
 * Marks a signed card of channel 121 as selectable in a payment method list. It scans the items
 * for the first one whose channel and card index match the request. If the enterprise data reports
 * signed, it forces that item to signed and recomputes its display state with the builder's
 * resolveDisplayState for the pay-estimation entrance. Every other case returns false and leaves
 * the items unchanged.
 */
package com.didi.sdk.global.sign.payselect.helper;

import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.enterprise.data.EnterpriseData;
import com.didi.sdk.global.sign.model.local.PayMethodItem;
import com.didi.sdk.global.sign.model.local.PayMethodList;
import com.didi.sdk.util.StringUtils;

/**
 * 专用于选择（高亮）通道
 */

public class PayChannelSelector {

    public static boolean selectCardChannel(PayMethodList data, int payChannel, String tokenId) {
        for (PayMethodItem item : data.items) {
            // Only the first match is handled, because both branches return at once. Any later
            // item with the same channel and card index is never touched.
            if (item.channelId == payChannel && isSameCardIndex(tokenId, item.cardIndex) &&
                    payChannel == 121) {
                if (EnterpriseData.isSigned()){
                    //强制更新为已签约并重新计算展示状态
                    item.signStatus = 1;
                    item.state = PayMethodListBuilder.resolveDisplayState(item, DidiGlobalPayMethodListData.Entrance.FROM_PAY_ESTIMATION);
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Two empty indexes count as equal, and only one empty never does. Otherwise case is ignored,
     * so "AB12" and "ab12" match.
     */
    private static boolean isSameCardIndex(String cardIndex1, String cardIndex2) {

        if (StringUtils.isEmpty(cardIndex1)) {
            return StringUtils.isEmpty(cardIndex2);
        }

        if (StringUtils.isEmpty(cardIndex2)) {
            return false;
        }
        return cardIndex1.equalsIgnoreCase(cardIndex2);
    }

}
