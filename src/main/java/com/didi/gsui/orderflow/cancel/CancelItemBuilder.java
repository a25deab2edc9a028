/*
 * Turns a cancellation result into the ordered list of card items that a cancel page shows: a
 * headline, the weekly completion rate, the cancellation fee and a FAQ block. buildItems decides
 * which sections exist by checking each source part of the result. buildItem then maps the section
 * tag to a number and copies the matching fields into a new item, with fillRateDesc,
 * fillCancelDesc and buildQuestions doing the per-section copying. The order id passed in is
 * stored on the FAQ item and on each of its questions.
 */
package com.didi.gsui.orderflow.cancel;

import android.text.TextUtils;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didichuxing.driver.orderflow.tripend.pojo.CancelResultDetail;
import com.didichuxing.driver.orderflow.tripend.pojo.FaqDetail;

import java.util.ArrayList;
import java.util.List;

public class CancelItemBuilder {
    /**
     * Sections are added in a fixed order, headline first and FAQ last, and a section is skipped
     * when its source is missing, so a result with only a fee detail yields a one-item list. The
     * result object itself must not be null because it is read without a check. The returned list
     * is never null.
     */
    public static List<MultipleCancelData.CancelItem> buildItems(CancelResultDetail cancelResultDetail, String orderid) {
        List<MultipleCancelData.CancelItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cancelResultDetail.cancelResultContent)) {
            list.add(buildItem(cancelResultDetail, "title", orderid));
        }
        if (cancelResultDetail.weekCompletionRateDetail != null) {
            list.add(buildItem(cancelResultDetail, "item_rate_desc", orderid));
        }
        if (cancelResultDetail.cancelFeeDetail != null) {
            list.add(buildItem(cancelResultDetail, "item_cancel_desc", orderid));
        }
        if (cancelResultDetail.freAskQuesDetail != null) {
            list.add(buildItem(cancelResultDetail, "item_list_title", orderid));
        }
        return list;
    }

    private static MultipleCancelData.CancelItem buildItem(CancelResultDetail cancelResultDetail, String itemtype, String orderid) {
        MultipleCancelData.CancelItem cancelItem = new MultipleCancelData.CancelItem(itemtype);
        int type;
        // The tag is mapped to a number from 0 to 3 and the nested checks below dispatch on that
        // number; for example "item_cancel_desc" gives 2 and goes to fillCancelDesc. An unknown
        // tag gives -1 and returns an item that carries only its tag.
        switch (itemtype) {
            case "item_rate_desc":
                type = 1;
                break;
            case "item_list_title":
                type = 3;
                break;
            case "title":
                type = 0;
                break;
            case "item_cancel_desc":
                type = 2;
                break;
            default:
                type = -1;
                break;
        }
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        cancelItem.orderId = orderid;
                        cancelItem.title = cancelResultDetail.freAskQuesDetail.title;
                        cancelItem.questions = buildQuestions(cancelResultDetail.freAskQuesDetail, orderid);
                    }
                } else {
                    fillCancelDesc(cancelResultDetail, cancelItem);
                }
            } else {
                fillRateDesc(cancelResultDetail, cancelItem);
            }
        } else {
            cancelItem.title = cancelResultDetail.cancelResultContent;
        }
        return cancelItem;
    }

    /**
     * Copies the weekly completion rate detail; buildItems only asks for this section when that
     * detail is non-null.
     */
    private static void fillRateDesc(CancelResultDetail cancelResultDetail, MultipleCancelData.CancelItem cancelItem) {
        cancelItem.iconUrl = cancelResultDetail.weekCompletionRateDetail.icon;
        cancelItem.ratioDesc = cancelResultDetail.weekCompletionRateDetail.tag;
        cancelItem.rate = cancelResultDetail.weekCompletionRateDetail.weekCompletionRate;
        cancelItem.title = cancelResultDetail.weekCompletionRateDetail.content;
        // If the benefit-center text is empty, crTip keeps the item's default value.
        if (!TextUtils.isEmpty(cancelResultDetail.benefitCenterDetail)) {
            cancelItem.crTip = cancelResultDetail.benefitCenterDetail;
        }
    }

    private static void fillCancelDesc(CancelResultDetail cancelResultDetail, MultipleCancelData.CancelItem cancelItem) {
        cancelItem.title = cancelResultDetail.cancelFeeDetail.content;
        cancelItem.iconUrl = cancelResultDetail.cancelFeeDetail.icon;
        cancelItem.price = cancelResultDetail.cancelFeeDetail.fee;
        cancelItem.symbol = cancelResultDetail.cancelFeeDetail.currencySymbol;
        cancelItem.desc = cancelResultDetail.cancelFeeDetail.explain;
        // Without the banner, the five tip fields keep whatever values the new item started with.
        if (cancelResultDetail.carefreeAcceptanceBanner != null) {
            cancelItem.tipBgColor = cancelResultDetail.carefreeAcceptanceBanner.getBackgroundColor();
            cancelItem.tipTextColor = cancelResultDetail.carefreeAcceptanceBanner.getFontColor();
            cancelItem.tipIcon = cancelResultDetail.carefreeAcceptanceBanner.getIcon();
            cancelItem.tipText = cancelResultDetail.carefreeAcceptanceBanner.getTag();
            cancelItem.tipJumpUrl = cancelResultDetail.carefreeAcceptanceBanner.getJumpUrl();
        }
    }

    /**
     * Yields one question per FAQ entry in list order, and an empty list, not null, when the entry
     * list is null or empty. The second text and link come from the cancel rule and the third from
     * the help center, each only when that part is present.
     */
    private static ArrayList<MultipleCancelData.QuestionItem> buildQuestions(FaqDetail faqDetail, String orderId) {
        ArrayList<MultipleCancelData.QuestionItem> arrayList = new ArrayList<>();
        if (faqDetail.listItem != null && faqDetail.listItem.size() > 0) {
            int size = faqDetail.listItem.size();
            for (int i = 0; i < size; i++) {
                MultipleCancelData.QuestionItem questionItem = new MultipleCancelData.QuestionItem();
                questionItem.title = faqDetail.listItem.get(i).question;
                questionItem.firstDesc = faqDetail.listItem.get(i).answer;
                if (faqDetail.listItem.get(i).cancelRule != null) {
                    questionItem.secondDesc = faqDetail.listItem.get(i).cancelRule.content;
                    questionItem.secondLink = faqDetail.listItem.get(i).cancelRule.url;
                }
                if (faqDetail.listItem.get(i).helpCenter != null) {
                    questionItem.thirdLink = faqDetail.listItem.get(i).helpCenter.url;
                    questionItem.thirdDesc = faqDetail.listItem.get(i).helpCenter.content;
                }
                questionItem.orderId = orderId;
                arrayList.add(questionItem);
            }
        }
        return arrayList;
    }
}
