/*
 * Keeps one process-wide bubble data snapshot, decides whether the safety bubble should show, and
 * publishes each change as a DetailHolder event on the default EventBus. Callers read and edit
 * wrappers made by copyBubbleModel. An edit takes effect only when the wrapper is passed to
 * saveAndPostBubble, which stores its data and posts a new wrapper. Preferences gate the display
 * through a recommend flag and a shared-once mark, which updateBubbleAction sets.
 */
package com.didiglobal.safetyToolkit;

import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;

import org.greenrobot.eventbus.EventBus;

public class BubbleManager2 {
    /**
     * Shared by all static methods. It stays null until setBubbleData runs, and until then every
     * query answers false, empty text or null.
     */
    private static DBubbleButtonData bubbleData;
    /**
     * Set when refreshBubble posts a shown bubble, so the next refresh that declines to show posts
     * once more and clears it.
     */
    private static boolean bubbleShown;

    public static boolean isBubbleEnabled() {
        DBubbleButtonWrapper model = copyBubbleModel();
        return model != null && model.isBubbleDisplay();
    }

    public static boolean isBubbleChecked() {
        DBubbleButtonWrapper model = copyBubbleModel();
        return model != null && model.isShareEnabled();
    }

    /**
     * @return <tt>true</tt> if the bubble is enabled in the preferences, has not been shown yet
     * and the current bubble data asks for it, <tt>false</tt> otherwise.
     */
    public static boolean shouldShowBubble() {
        if (!SafetyToolkitPrefs.getPreferences().shouldShowRecommend()) {
            return false;
        }
        if (SafetyToolkitPrefs.getPreferences().isSharedOnce()) {
            return false;
        }
        DBubbleButtonWrapper model = copyBubbleModel();
        return model != null && model.isBubbleDisplay();
    }

    public static String getBubbleText() {
        DBubbleButtonWrapper model = copyBubbleModel();
        if (model != null) {
            return model.getRecommend();
        }
        return "";
    }

    public static void refreshBubble() {
        if (shouldShowBubble()) {
            saveAndPostBubble(copyBubbleModel());
            // The recommend count grows only on refreshes that post the bubble as shown.
            SafetyToolkitPrefs.getPreferences().incrementRecommendCount();
            bubbleShown = true;
        } else if (bubbleShown) {
            DBubbleButtonWrapper model = copyBubbleModel();
            if (model != null) {
                saveAndPostBubble(model);
            }
            bubbleShown = false;
        }
    }

    public static void updateBubbleAction(int action) {
        DBubbleButtonWrapper model = copyBubbleModel();
        if (model != null) {
            // Action 1 marks the share in preferences even when the button status is not active.
            if (1 == action) {
                SafetyToolkitPrefs.getPreferences().markSharedOnce();
            }
            // While the status is active, action 1 sets it to 2 and action 0 sets it to 1. Any
            // other action only changes the share status.
            if (model.isButtonStatusActive()) {
                if (1 == action) {
                    model.setButtonStatus(2);
                } else if (0 == action) {
                    model.setButtonStatus(1);
                }
            }
            model.setShareStatus(action);
            saveAndPostBubble(model);
        }
    }

    public static DBubbleButtonWrapper copyBubbleModel() {
        // Reads the field once into a local, so a concurrent setBubbleData cannot change it
        // between the null check and the wrap.
        DBubbleButtonData data = bubbleData;
        if (null != data) {
            return new DBubbleButtonWrapper(data);
        }
        return null;
    }

    public static void setBubbleData(final DBubbleButtonData data) {
        bubbleData = data;
    }

    /**
     * 更新气泡气泡等级时使用
     */
    public static void updateBubbleLevel(int serviceLevel) {
        DBubbleButtonWrapper model = copyBubbleModel();
        if (model != null) {
            model.setShareChannel(serviceLevel);
            saveAndPostBubble(model);
        }
    }

    public static void saveAndPostBubble(DBubbleButtonWrapper model) {
        // A null model clears the stored data, and the posted event then carries null.
        setBubbleData(model != null ? model.getData() : null);
        // Posts a new wrapper built from the stored data, not the caller's instance.
        DBubbleButtonWrapper data = copyBubbleModel();
        EventBus.getDefault().post(new DetailHolder(data));
    }
}
