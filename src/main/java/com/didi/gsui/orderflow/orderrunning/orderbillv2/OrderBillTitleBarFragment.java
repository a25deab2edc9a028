/*
 * Wraps the order bill in a title-bar container whose content is a new OrderBillHummerFragment.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2;

import com.didiglobal.driver.core.ui.fragment.TitleBarFragment;

public class OrderBillTitleBarFragment extends TitleBarFragment {

    @Override
    public OrderBillHummerFragment createContentFragment() {
        return new OrderBillHummerFragment();
    }

}
