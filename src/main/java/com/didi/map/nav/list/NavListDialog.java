/*
 * Implements the view side of the nav list. When a presenter is attached it inflates one content
 * view and routes the close, remember-switch and list-item taps back to that presenter. The
 * content is shown inside a dialog made by MultiRouteDialogHelper: refresh swaps in a fresh dialog
 * each time, and stop dismisses it and clears the reference. setPresenter must run before refresh,
 * showItems or selectItem, because those read contentView or presenter without waiting for them.
 */
package com.didi.map.nav.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.common.callback.DialogCallback;
import com.didi.map.common.utils.DebugLog;
import com.didi.map.nav.list.contract.NavListContract;
import com.didi.map.nav.list.widget.NavListView;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.widget.MultiRouteDialogHelper;
import com.didiglobal.driver.au.R;

import java.util.List;

class NavListDialog implements NavListContract.Presenter {
    private final Context context;
    private Dialog dialog;
    private NavListView listView;
    private View rememberContainer;
    private NavListContract.View2 presenter;
    private ImageView switchImage;
    private View contentView;

    public NavListDialog(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(NavListContract.View2 presenter) {
        this.presenter = presenter;
        // initViews runs only here, so contentView and every click listener exist only after a
        // presenter is attached.
        initViews();
    }

    private void initViews() {
        // inflate the content view.
        contentView = LayoutInflater.from(context).inflate(R.layout.map_nav_content_layout, null);
        rememberContainer = contentView.findViewById(R.id.map_setting_remember_container);

        ImageView closeButton = contentView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(view -> onCloseClick(view));

        switchImage = contentView.findViewById(R.id.remember_nav_img);
        switchImage.setOnClickListener(view -> onRememberClick(view));

        listView = contentView.findViewById(R.id.nav_list);
        listView.setOnItemClickListener((item, position) -> onItemClick(item, position));
    }

    private void onCloseClick(View view) {
        stop();
    }

    /**
     * Each tap makes the presenter flip its remember flag, and the presenter then calls
     * setAutoSwitch to redraw the switch image.
     */
    private void onRememberClick(View view) {
        if (presenter != null) {
            presenter.dismissTips();
        }
    }

    private void onItemClick(BaseNavItem item, int position) {
        if (presenter != null) {
            presenter.showItemAt(item, position);
        }
    }

    @Override
    public void start() {
        // The presenter calls this only for force-select panels, so the remember row is hidden
        // whenever a choice is mandatory.
        if (rememberContainer != null) {
            rememberContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItems(List<BaseNavItem> list, String joinedText) {
        if (listView != null) {
            // The switch state is read from the presenter on every call, and presenter is
            // dereferenced without a null check.
            listView.showList(list, joinedText, presenter.isEnabled());
        }
    }

    @Override
    public void setAutoSwitch(boolean rememberToggled) {
        if (switchImage != null) {
            switchImage.setImageResource(rememberToggled ? R.drawable.map_setting_switch_on : R.drawable.map_setting_switch_off);
        }
    }

    /**
     * Returns true when the helper reports it showed the multi-route dialog; the item is then
     * reported later from onConfirm or onCancel. Built-in items return false, so the caller
     * reports them directly.
     */
    @Override
    public boolean selectItem(BaseNavItem item, boolean showLogo) {
        // no popups for built-in map apps.
        if (item instanceof BuiltInNavItem) {
            return false;
        }
        NavListPanel container = presenter.getContainer();
        return MultiRouteDialogHelper.showMultiRouteDialog(showLogo, container.getActivity(), item.getPkgName(), new DialogCallback() {
            @Override
            public void onConfirm() {
                // With nav type 3 and no logo, confirming reports nothing. Otherwise the first
                // built-in item from getSelectedItem wins over the tapped item, which is reported
                // only when the list has no built-in item.
                if (container.getNavType() != 3 || showLogo) {
                    BaseNavItem selectedItem = presenter.getSelectedItem();
                    if (selectedItem != null) {
                        presenter.showItemSelected(selectedItem);
                    } else {
                        presenter.showItemSelected(item);
                    }
                }
            }

            @Override
            public void onCancel() {
                presenter.showItemSelected(item);
            }
        });
    }

    @Override
    public void refresh() {
        DebugLog.log("showNewNavList");
        if (dialog != null) {
            // The old dialog is dismissed with its dismiss listener removed, so that listener does
            // not run before the reference is replaced.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        final Activity activity = presenter.getContainer().getActivity();
        // Example: switch enabled but the list holds no BuiltInNavItem, so isDefault is false.
        boolean isDefault = presenter.isEnabled() && presenter.getSelectedItem() != null;
        dialog = MultiRouteDialogHelper.createDialog(activity, isDefault);
        dialog.setOnDismissListener((di) -> onDialogDismiss(di));
        // A view can have only one parent, so the shared content view is detached from the
        // previous dialog before being attached to the new one.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void onDialogDismiss(DialogInterface di) {
        // The dismissal is reported only while the field still holds a dialog; stop sets the field
        // to null right after dismissing.
        if (presenter != null && dialog != null) {
            presenter.showEmptyTips();
        }
    }

    @Override
    public boolean isSelectionEnabled() {
        // NavListPanel.isShowing reaches this through the presenter; the result is false before
        // the first refresh and after stop.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void stop() {
        DebugLog.log("hideNewNavList Dialog = " + dialog);
        // Anything thrown by dismiss is printed, not propagated. In that case the field keeps its
        // old dialog.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
