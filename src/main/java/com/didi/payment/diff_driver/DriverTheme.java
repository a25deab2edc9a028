/*
 * Supplies this variant's theme resources: each override wraps one fixed resource id in the
 * matching DiffTheme data holder, so callers get the same string, image and color-selector ids on
 * every call.
 */
package com.didi.payment.diff_driver;

import com.didiglobal.driver.au.R;
import com.pribeno.diff_base.api.DiffTheme;

public final class DriverTheme extends DiffTheme {

    @Override
    public DiffTheme.StrResData getThemeStrResData() {
        return new DiffTheme.StrResData(R.string.cs_utilities_entrance_guide_content);
    }

    @Override
    public ImgResData getThemeImgResData() {
        return new ImgResData(R.drawable.diff_cs_utilities_entrance_top_icon);
    }

    @Override
    public ColorResData getThemeColorResData() {
        return new ColorResData(R.drawable.diff_cs_confirm_btn_text_color_selector);
    }

}
