package com.didiglobal.privacy.disclosure;

import com.didiglobal.driver.au.R;
import com.didiglobal.privacy.disclosure.callback.PrivacyDialogCallback;

/**
 * The disclosure style of the moment: the host's buttons and theme colour when it gave a callback,
 * else the library's own.
 */
public final class DisclosureStyleHolder {

    private DisclosureStyleHolder() {
    }

    public static DisclosureStyle get() {
        PrivacyDialogCallback callback = PrivacyDisclosureManager.getCallback();
        if (callback == null) {
            return new DisclosureStyle(R.drawable.privacy_disclosure_positive_bg,
                    R.drawable.privacy_disclosure_negative_bg, 0xFF333333);
        }
        int themeColor = callback.getThemeColor();
        return new DisclosureStyle(callback.getMainButtonBackground(), callback.getSubButtonBackground(),
                themeColor == -1 ? 0xFF333333 : themeColor);
    }
}
