/*
 * Sets up a guide panel with a fixed layout, a height of 65 * 4 = 260, no horizontal offset and a
 * vertical offset read from a dimension resource.
 */
package com.didiglobal.driver.ui.guide;

import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.guide.GuideFontBase;

public class BottomSheetGuide extends GuideFontBase {
    @Override
    public int getLayoutId2() {
        return R.layout.bottomsheet_guide_component_layout;
    }

    @Override
    public int getPanelHeight() {
        return 65 * 4;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        // The dimension is negated, so a positive resource value gives a negative offset.
        return (int) (-1 * ResourcesHelper.getDimension(BaseApplication.getApplication(), R.dimen.bottomsheet_guide_y_offset));
    }

}
