/*
 * Stand-in for the global payment SDK's pay method group (the maker's library, not served): the
 * channels it lists take their items, cards included; what no group takes ends in a last group.
 */
package com.didi.sdk.global.sign.model.local;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayMethodGroup implements Serializable {
    public String iconUrl;
    public String name;
    public int[] channelIds;
    public AccountFreezeData accountFreezeData;
    public List<PayMethodItem> items = new ArrayList<>();

    /** Takes the items of this group's channels: the cards for the card channel, and the others out of the rest. */
    public void collectItems(List<PayMethodItem> bankCards, List<PayMethodItem> others) {
        if (channelIds == null) {
            return;
        }
        for (int channelId : channelIds) {
            if (channelId == 150) {
                items.addAll(bankCards);
            }
            for (Iterator<PayMethodItem> it = others.iterator(); it.hasNext(); ) {
                PayMethodItem item = it.next();
                if (item.channelId == channelId) {
                    items.add(item);
                    it.remove();
                }
            }
        }
    }

    public static PayMethodGroup createOtherGroup(List<PayMethodItem> others) {
        PayMethodGroup group = new PayMethodGroup();
        group.items.addAll(others);
        return group;
    }
}
