/*
 * Stand-in for the global payment SDK's add-card plan (the maker's library, not served): the ways
 * to add a card, how many show before the "more" entry, and that entry's title.
 */
package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.List;

public class PayAddCard implements Serializable {
    public int maximum_display;
    public String spread_title;
    public List<AddCardSelect> add_card_list;

    public static class AddCardSelect implements Serializable {
        public String icon_url;
        public String title;
        public String url;
    }
}
