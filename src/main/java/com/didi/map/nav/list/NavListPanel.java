/*
 * Holds fixed options for one showing of the nav list, created only through Builder.show. That
 * method builds the panel, creates a NavListDialog, wraps both in a NavListPresenter and runs its
 * first refresh. The panel keeps its builder, because the presenter lives there and dismiss and
 * isShowing reach it through that link. If creating or refreshing the presenter throws, show
 * returns null, so callers must check the result.
 */
package com.didi.map.nav.list;

import android.app.Activity;

import com.didi.map.nav.list.callback.ItemCallback;
import com.didi.map.route.RouteRequest;

public class NavListPanel {
    /**
     * The presenter is assigned in the builder after the panel is built, so the panel reaches it
     * only through this reference.
     */
    private final Builder builder;
    private final Activity activity;
    private final boolean cancelable;
    private final boolean inNavigation;
    private final boolean forceSelect;
    private boolean showRemember = true;
    private final boolean immediate;
    private final boolean switchOn;
    /**
     * The presenter branches on the value 3. With 3, the switch follows the panel flag even during
     * navigation, and the dialog's confirm callback skips reporting when no logo is shown.
     */
    private final int navType;
    private final ItemCallback listener;
    private final RouteRequest navSetting;

    private NavListPanel(Builder builder) {
        this.builder = builder;
        this.activity = builder.activity;
        this.cancelable = builder.cancelable;
        this.inNavigation = builder.inNavigation;
        this.forceSelect = builder.forceSelect;
        this.showRemember = builder.showRemember;
        this.immediate = builder.immediate;
        this.listener = builder.listener;
        this.switchOn = builder.switchOn;
        this.navType = builder.navType;
        this.navSetting = builder.navSetting;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isInNavigation() {
        return inNavigation;
    }

    public boolean isForceSelect() {
        return forceSelect;
    }

    public boolean isShowRemember() {
        return showRemember;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public int getNavType() {
        return navType;
    }

    public ItemCallback getListener() {
        return listener;
    }

    /**
     * Closes the dialog and sends onClear to the listener through the presenter. Does nothing if
     * show failed before the presenter was assigned.
     */
    public void dismiss() {
        builder.onDismiss();
    }

    /**
     * False when no presenter exists, and false after the dialog was dismissed by stop.
     */
    public boolean isShowing() {
        return builder.isPresenterShowing();
    }

    public static class Builder {
        private final Activity activity;
        private boolean cancelable = false;
        private boolean inNavigation = false;
        private NavListPresenter presenter;
        private boolean forceSelect = false;
        private boolean showRemember = true;
        private boolean immediate = false;
        /**
         * Defaults to false; the presenter also turns it off outside nav type 3 when navigating or
         * when the list has no built-in item.
         */
        private boolean switchOn;
        /**
         * -1 means any value other than 3, so the presenter takes its general switch rule.
         */
        private int navType = -1;
        private ItemCallback listener;
        private RouteRequest navSetting;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setInNavigation(boolean inNavigation) {
            this.inNavigation = inNavigation;
            return this;
        }

        public Builder setForceSelect(boolean forceSelect) {
            this.forceSelect = forceSelect;
            return this;
        }

        public Builder setShowRemember(boolean showRemember) {
            this.showRemember = showRemember;
            return this;
        }

        public Builder setImmediate(boolean immediate) {
            this.immediate = immediate;
            return this;
        }

        public Builder setSwitchOn(boolean switchOn) {
            this.switchOn = switchOn;
            return this;
        }

        public Builder setNavType(int navType) {
            this.navType = navType;
            return this;
        }

        public Builder setListener(ItemCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNavSetting(RouteRequest navSetting) {
            this.navSetting = navSetting;
            return this;
        }

        /**
         * Private so that every panel comes from show and always has a presenter path behind it.
         */
        private NavListPanel build() {
            return new NavListPanel(this);
        }

        public NavListPanel show() {
            NavListPanel panel = build();
            NavListDialog view = new NavListDialog(activity);
            // The presenter constructor inflates the dialog's views and refresh may show a dialog,
            // so a failure in either ends in a null result. If refresh throws, the presenter field
            // is already set.
            try {
                presenter = new NavListPresenter(view, panel);
                presenter.refresh();
            } catch (Throwable t) {
                return null;
            }
            return panel;
        }

        /**
         * Closing goes through showEmptyTips, which stops the dialog and then calls the listener's
         * onClear.
         */
        private void onDismiss() {
            if (presenter != null) {
                presenter.showEmptyTips();
            }
        }

        private boolean isPresenterShowing() {
            return presenter != null && presenter.isViewShowing();
        }
    }
}
