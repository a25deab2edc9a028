/*
 * Keeps a per-payment-method red dot state in shared preferences. applyRedDotToList sets each
 * card's dot from its item flags and a stored "clicked" flag, and applyRedDot stores that flag and
 * hides the dot. Both use the same id-based key, so once a dot is clicked it stays hidden on later
 * list refreshes.
 */
package com.didi.sdk.global.sign.view.helper;

import android.content.Context;
import android.view.View;

import com.didi.sdk.storage.prefs.PrefsUtil;
import com.didi.sdk.global.sign.model.local.PayMethodItem;
import com.didi.sdk.global.sign.view.PayMethodCardView;

import java.util.List;

public class PayMethodRedDotHelper {

    /**
     * 应用点击动作，完成后可以去除红点
     */
    public static final void applyRedDot(Context context, View view, PayMethodItem item) {
        // Views that are not PayMethodCardView are ignored, and nothing is stored for them.
        if (!(view instanceof PayMethodCardView)) {
            return;
        }

        // The flag is written only for items marked to show a dot; hotPointEnabled is not checked
        // here.
        if (!item.showRedDot) {
            return;
        }

        PayMethodCardView cardView = (PayMethodCardView) view;

        String key = buildHotPointKey(item);
        PrefsUtil.putBoolean(context, key, true);

        cardView.setRedDotVisibility(false);
    }

    /**
     * 设置红点
     */
    public static final void applyRedDotToList(Context context, List<PayMethodCardView> cardViewList) {

        // A null or empty list leaves every view untouched.
        if (null == cardViewList || cardViewList.size() <= 0) {
            return;
        }

        for (PayMethodCardView cardView : cardViewList) {
            final PayMethodItem item = cardView.getPayMethodItemInfo();
            cardView.setRedDotVisibility(shouldShowHotPoint(context, item));
        }
    }

    /**
     * The key depends only on the item id; for example, an id of 7 gives
     * "KEY_PAY_METHOD_HOT_POINT_CLICKED_7".
     */
    private static String buildHotPointKey(PayMethodItem item) {
        String key = new StringBuilder().append(
                "KEY_PAY_METHOD_HOT_POINT_CLICKED_").append(item.id).toString();

        return key;
    }

    /**
     * Returns true only if item and context are non-null, hotPointEnabled and showRedDot are both
     * true, and no clicked flag is stored yet (the read defaults to false).
     */
    private static boolean shouldShowHotPoint(Context context, PayMethodItem item) {
        boolean result = false;

        if (null == item || null == context) {
            return result;
        }

        if (!item.hotPointEnabled) {
            return result;
        }

        String key = buildHotPointKey(item);

        if (item.showRedDot) {
            result = !PrefsUtil.getBoolean(context, key, false);
        }

        return result;
    }
}
