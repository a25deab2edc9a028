/*
 * Binds a list of NFleetInfoResponse.Info rows into list items that show a title, a content text,
 * an optional warning icon and an optional phone icon. getView inflates or reuses a row through
 * ViewHolder and then decides for each item which icons to show. The warning icon opens a bottom
 * popup built by showWarningDialog, while the phone icon and the content text both dial the
 * content through dialPhone. Binding also sends a phone-switch analytics event. When the item
 * carries a function guide, binding posts showFunctionGuide, which highlights the row at most once
 * per adapter and only until a stored preference marks the guide as seen. The adapter's context
 * must be an Activity, because dialing and the guide both cast it.
 */
package com.didiglobal.driver.gsui.fleet.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.gsui.fleet.model.NFleetInfoResponse;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.ui.guide.FleetPhoneGuide;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class FleetInfoAdapter extends ArrayAdapter<NFleetInfoResponse.Info> {

    /**
     * Values sent as the "type" entry of the phone-switch event: 0 when a row shows a warning icon
     * but no phone icon, and 1 when it shows a phone icon.
     */
    private final int typeOff = 0;
    private final int typeOn = 1;

    /**
     * Set when the first guide is shown and never cleared here, so one adapter instance opens the
     * guide at most once, even before the dismissal has been stored in DriverPreferences.
     */
    private boolean mGuideShowing = false;

    /**
     * The layout id given to the superclass is not used for rows, because getView inflates
     * fleet_item_layout itself.
     */
    public FleetInfoAdapter(Context context, List<NFleetInfoResponse.Info> infoList) {
        super(context, R.layout.fleet_item_layout, infoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;

        // A new row is inflated with no parent, so the layout root's own layout params are
        // dropped. Its ViewHolder is stored as the tag, so reused rows skip the findViewById
        // lookups.
        if (convertView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.fleet_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.bindViews(itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        NFleetInfoResponse.Info item = getItem(position);
        if (item != null) {
            viewHolder.titleView.setText(item.mTitle);
            viewHolder.contentView.setText(item.mContent);
            // Rows are reused, so each branch sets visibility and click listeners both ways;
            // without that, a row reused from an item with icons would keep the earlier item's
            // icon and handler.
            if (!TextUtils.isEmpty(item.mWarningIconUrl)) {
                viewHolder.warningIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), viewHolder.warningIconView, item.mWarningIconUrl);
                viewHolder.warningIconView.setOnClickListener(v -> onWarningIconClick(item, v));
                // Example: warning_icon set and phone_icon empty gives a visible warning icon, a
                // hidden phone icon and one event with type 0 on this bind.
                if (TextUtils.isEmpty(item.mPhoneIconUrl)) {
                    trackPhoneSwitch(typeOff);
                }
            } else {
                viewHolder.warningIconView.setVisibility(View.GONE);
                viewHolder.warningIconView.setOnClickListener(null);
            }

            // The phone icon needs both an icon URL and content, because the content itself is the
            // number dialed. A phone URL with empty content hides the icon and sends no type 1
            // event.
            if (!TextUtils.isEmpty(item.mPhoneIconUrl) && !TextUtils.isEmpty(item.mContent)) {
                viewHolder.phoneIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), viewHolder.phoneIconView, item.mPhoneIconUrl);
                viewHolder.phoneIconView.setOnClickListener(v -> onPhoneIconClick(item, v));
                viewHolder.contentView.setOnClickListener(v -> onContentClick(item, v));
                viewHolder.contentView.setTextColor(getContext().getResources().getColor(R.color.color_text_333333));

                // Sent on every bind of the row, so scrolling a row back into view sends the event
                // again.
                trackPhoneSwitch(typeOn);
            } else {
                viewHolder.phoneIconView.setVisibility(View.GONE);
                viewHolder.phoneIconView.setOnClickListener(null);
                viewHolder.contentView.setOnClickListener(null);
            }

            // All three guide fields must be non-null; an item missing the button text shows no
            // guide.
            if (item.mFunctionGuide != null
                    && item.mFunctionGuide.mContent != null
                    && item.mFunctionGuide.mButtonText != null) {
                // Posting with zero delay runs the guide after getView returns and the row is in
                // the list, so the guide has an attached target view. Each bind posts again; the
                // checks in showPermissionGuide stop repeats.
                new Handler().postDelayed(() -> showFunctionGuide(itemView, item), 0);

            }
        }
        return itemView;
    }

    /**
     * The icon stays tappable even without dialog data, and in that case a tap does nothing.
     */
    private void onWarningIconClick(NFleetInfoResponse.Info item, View v) {
        if (item.mWarningDialog != null) {
            showWarningDialog(item.mWarningDialog.mTitle,
                    item.mWarningDialog.mContent,
                    item.mWarningDialog.mButtonText);
        }
    }

    private void onPhoneIconClick(NFleetInfoResponse.Info item, View v) {
        dialPhone(item.mContent);
    }

    private void onContentClick(NFleetInfoResponse.Info item, View v) {
        dialPhone(item.mContent);
    }

    private void showFunctionGuide(View itemView, NFleetInfoResponse.Info item) {
        showPermissionGuide(itemView, item.mFunctionGuide.mContent, item.mFunctionGuide.mButtonText);
    }

    /**
     * Casts the context to Activity, so an adapter built with a non-Activity context fails here.
     * The click event is tracked only after the dial call returns.
     */
    private void dialPhone(String content) {
        AppInfoUtil.callPhone((Activity) getContext(), content);
        OmegaSDKAdapter.trackEvent("ibt_gd_profile_setting_fleet_phonenumber_ck");
    }

    /**
     * Each call sends one event with a single "type" entry holding typeOff or typeOn.
     */
    private void trackPhoneSwitch(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_profile_setting_fleet_phonenumber_sw", map);
    }

    // The guide is shown until it has been dismissed once
    private void showPermissionGuide(View view, String description, String buttonText) {
        // mGuideShowing blocks later posts from this adapter, while the stored flag blocks the
        // guide across sessions. The row view is highlighted with no padding or corner, and the
        // guide closes on its own or on an outside touch.
        if (!mGuideShowing && !DriverPreferences.getInstance().hasShownFleetPhoneGuideView()) {
            mGuideShowing = true;
            GuideController guideController = new GuideController((Activity) getContext());
            guideController.addGuide(GuideController.defaultBuilder().setTargetView(view)
                    .setHighlightPadding(0).setHighlightCorner(0).setAutoDismiss(true)
                    .setOutsideTouchable(true).setOverlayTarget(true),
                    new FleetPhoneGuide(description, buttonText))
                    .setDismissAction(() -> onGuideConfirmed())
                    .show();
        }
    }

    /**
     * Runs when the guide is dismissed and stores the flag checked in showPermissionGuide. It
     * returns Unit because the dismiss action is a Kotlin function type.
     */
    private static Unit onGuideConfirmed() {
        DriverPreferences.getInstance().setHasShownFleetPhoneGuideView(true);
        return Unit.INSTANCE;
    }

    /**
     * Builds a bottom popup holding the dialog title, a 16sp body text with 16dp side margins, and
     * a single button whose click closes the popup.
     */
    private void showWarningDialog(String title, String content, String buttonText) {
        BottomPopupWindow popupWindow = new BottomPopupWindow(getContext());
        popupWindow.setTitleText(true, title, false);
        GlobalTextView contentView = new GlobalTextView(getContext(), null, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dpToPx(16.0F), 0, ScreenUtils.dpToPx(16.0F), 0);
        contentView.setTextSize(16);
        contentView.setText(content);
        contentView.setLayoutParams(layoutParams);
        popupWindow.setContentView(contentView, layoutParams);
        GlobalButtonGroup buttonGroup = new GlobalButtonGroup.GlobalButtonGroupBuilder(getContext())
                .withButton1(buttonText, v -> dismissPopup(popupWindow, v))
                .build();
        popupWindow.setButtonGroup(buttonGroup);
        popupWindow.show();
    }

    private static void dismissPopup(BottomPopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }

    /**
     * Holds the four child views, looked up once per inflated row and reused by later binds.
     */
    private class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView warningIconView;
        public ImageView phoneIconView;

        public void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.fleet_item_title);
            contentView = itemView.findViewById(R.id.fleet_item_content);
            warningIconView = itemView.findViewById(R.id.fleet_item_warning_icon);
            phoneIconView = itemView.findViewById(R.id.fleet_item_phone_icon);
        }
    }
}
