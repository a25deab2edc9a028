/*
 * Stand-in for the global payment SDK's pay method list (the maker's library, not served): its
 * items, their groups, the server's config and the freeze banner that applies.
 */
package com.didi.sdk.global.sign.model.local;

import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData;

import java.io.Serializable;
import java.util.List;

public class PayMethodList implements Serializable {
    public List<PayMethodItem> items;
    public List<PayMethodGroup> groups;
    public String configInfo;
    public AccountFreezeData accountFreezeData;
}
