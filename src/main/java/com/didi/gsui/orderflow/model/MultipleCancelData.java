package com.didi.gsui.orderflow.model;

import java.util.ArrayList;

/**
 * The rows of the cancel result list: the title, the weekly completion rate, the cancel fee and
 * the questions (FAQ), each built from the order's cancel result.
 */
public class MultipleCancelData {

    public static class CancelItem {
        /** "title", "item_rate_desc", "item_cancel_desc" or "item_list_title". */
        public String type;
        public String orderId;
        public String title;
        public String desc;
        public String iconUrl;
        /** The ratio column: a rate in percent, or a price with its currency symbol. */
        public String rate;
        public String price;
        public String symbol;
        public String ratioDesc;
        /** The completion rate's note under the row. */
        public String crTip;
        /** The tip strip under the fee row (the carefree acceptance banner). */
        public String tipBgColor;
        public String tipTextColor;
        public String tipJumpUrl;
        public String tipText;
        public String tipIcon;
        public ArrayList<QuestionItem> questions;

        public CancelItem(String type) {
            this.type = type;
        }
    }

    public static class QuestionItem {
        public String orderId;
        public String title;
        public String firstDesc;
        public String secondDesc;
        public String secondLink;
        public String thirdDesc;
        public String thirdLink;
        public String newsType;
    }
}
