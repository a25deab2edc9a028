/*
 * Declares the presenter and view pair for a list of navigation apps. The presenter receives items
 * with a name to highlight, selects items either manually or automatically, refreshes, and is
 * started and stopped. The view renders items by position, marks one as selected, shows or
 * dismisses an empty-list tip, and reports whether it is enabled.
 */
package com.didi.map.nav.list.contract;

import androidx.annotation.Nullable;

import com.didi.map.nav.base.BasePresenter;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.nav.list.NavListPanel;

import java.util.List;

public interface NavListContract {

    interface Presenter extends BasePresenter<View2> {

        void showItems(List<BaseNavItem> items, String highlightName);

        boolean selectItem(BaseNavItem item, boolean manual);

        void refresh();

        void setAutoSwitch(boolean auto);

        boolean isSelectionEnabled();

        void start();

        void stop();
    }

    interface View2 {

        NavListPanel getContainer();

        void showEmptyTips();

        void showItemAt(BaseNavItem item, int position);

        void showItemSelected(BaseNavItem item);

        boolean isEnabled();

        /**
         * Annotated nullable, so callers must handle the case where nothing is selected.
         */
        @Nullable
        BaseNavItem getSelectedItem();

        void dismissTips();
    }
}
