/*
 * A RelativeLayout that inflates the passenger card and implements PassengerInfoView by pushing
 * presenter data into its child views. Every constructor ends in initViews, which inflates the
 * layout, sets padding and click state, finds the children, registers dark-mode colors and wires
 * the IM button. Clicks go back through the presenter field. The IM button calls handleCallAction,
 * the dialog's confirm button calls callPassenger, and the photo area opens a verification page
 * once showTripCard has run. setPresenter must be called before any click or dialog, or these
 * handlers throw NullPointerException.
 */
package com.didi.gsui.orderflow.common.component.passengerinfov2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.orderflow.common.component.passengerinfov2.presenter.PassengerInfoPresenter;
import com.didi.map.sug.util.DisplayUtil;
import com.didi.ui.DidiTextView;
import com.didi.ui.imview.IMMessageView;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.viewstate.ViewColorFilter;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didi.sdk.view.ImageTransformation;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;
import com.didiglobal.ui.popup.GlobalPopupDialog;
import com.didiglobal.ui.widget.GlobalButtonGroup;

import java.util.Arrays;
import java.util.HashMap;

public class PassengerInfoViewV2 extends RelativeLayout implements PassengerInfoView {
    private ImageView passengerPhoto;
    private DidiTextView nameText;
    private DidiTextView roleText;
    private ImageView callPhoneButton;
    private ImageView imButton;
    private TextView starText;
    private TextView frequencyText;
    private PassengerInfoPresenter presenter;
    private ViewGroup imLayout;
    private IMMessageView imMessageView;
    private View infoView;
    private RelativeLayout photoLayout;
    private ImageView photoJumpArrow;
    private ImageView badgeIconView;

    /**
     * Constructors used from code or XML inflate the layout into this view itself.
     */
    public PassengerInfoViewV2(Context context) {
        super(context);
        init(context);
    }

    public PassengerInfoViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassengerInfoViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PassengerInfoViewV2(Context context, ViewGroup parent, String name) {
        super(context);
        // A null parent falls back to this view as the inflation root.
        initViews(context, parent == null ? this : parent);
    }

    private void init(Context context) {
        initViews(context, this);
    }

    private void initViews(Context context, ViewGroup parent) {
        // Inflating with a root attaches the layout to that root and returns the root, so the
        // lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gopick_passenger_info_nomal_v2, parent);
        setId(R.id.passenger_info_view);
        setClickable(true);
        setGravity(RelativeLayout.CENTER_VERTICAL);
        // 12dp horizontal and 8dp vertical padding, converted to pixels for the current screen
        // density.
        setPadding(DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 8), DisplayUtil.dp2px(getContext(), 12),
                DisplayUtil.dp2px(getContext(), 8));
        callPhoneButton = view.findViewById(R.id.btn_call_phone);
        imLayout = view.findViewById(R.id.layout_call_im);
        imButton = view.findViewById(R.id.btn_call_im);
        imMessageView = view.findViewById(R.id.view_num_im);
        passengerPhoto = view.findViewById(R.id.passenger_photo);
        nameText = view.findViewById(R.id.passenger_name_tv);
        roleText = view.findViewById(R.id.user_role_tv);
        infoView = findViewById(R.id.passenger_info_view);
        starText = view.findViewById(R.id.passenger_star_tv);
        frequencyText = view.findViewById(R.id.passenger_frequency_tv);
        photoLayout = view.findViewById(R.id.photo_layout);
        photoJumpArrow = view.findViewById(R.id.photo_jump_arrow);
        badgeIconView = view.findViewById(R.id.badge_icon);
        // Registers night-mode replacements with DarkModeManager: white name text, night colors
        // for rating and frequency, a dark IM icon, and a tint for the jump arrow.
        DarkModeManager.INSTANCE.bindView(this, DarkModeManager.combine(Arrays.asList(
                new TextColor(nameText, getResources().getColor(R.color.white)),
                new TextColor(starText, getResources().getColor(R.color.color_navi_eta_night)),
                new TextColor(frequencyText, getResources().getColor(R.color.color_navi_eta_night)),
                new PaddedBackground(imButton, getResources().getDrawable(R.drawable.icon_im_dark_normal)),
                new ViewColorFilter(photoJumpArrow, getResources().getColor(R.color.light_gray_s)))));
        setImClickListener();
    }

    private void setImClickListener() {
        // The IM button's click goes to handleCallAction, which shows the phone-hailing
        // confirmation or opens a chat.
        OnClickListener imClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleCallAction();
            }

        };
        imButton.setOnClickListener(imClickListener);
    }

    @Override
    public void setPresenter(PassengerInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAvatar(String avatarUrl, Boolean shadowProcessing) {
        // An empty URL is ignored, leaving whatever image is already shown.
        if (TextUtil.isEmpty(avatarUrl)) {
            return;
        }

        // Shaded avatars are loaded through an ImageTransformation with argument 25; both paths
        // use the default passenger photo as placeholder.
        if (shadowProcessing) {
            ImageLoader.loadTransformedImage(getContext(), passengerPhoto, avatarUrl, R.drawable.icon_default_passenger_photo, new ImageTransformation
                    (getContext(), 25));
        } else {
            ImageLoader.loadImageWithPlaceholder(getContext(), passengerPhoto, avatarUrl, R.drawable.icon_default_passenger_photo);
        }

    }

    @Override
    public void setNickName(String nickName) {
        // An empty name leaves the previous text and visibility unchanged, whereas setRole hides
        // its field in that case.
        if (!TextUtil.isEmpty(nickName)) {
            nameText.setVisibility(VISIBLE);
            nameText.setText(nickName);
        }
    }

    @Override
    public void setRole(String role) {
        if (!TextUtil.isEmpty(role)) {
            roleText.setVisibility(VISIBLE);
            roleText.setText(role);
        } else {
            roleText.setVisibility(GONE);
        }
    }

    @Override
    public void clearImMessageCount() {
        // Implemented by unregistering the message view from its bus rather than by setting a
        // count.
        imMessageView.unregisterBus();
    }

    @Override
    public void setIMMessageCount(long message) {
        imMessageView.setViewData(message);
    }

    @Override
    public void setImEnable(boolean enable) {
        // Disabling also removes clickability, so taps on a disabled IM button never reach
        // handleCallAction.
        imButton.setEnabled(enable);
        imButton.setClickable(enable);
    }

    @Override
    public void setStarAndFrequency(String star, String frequency) {
        // The star text is hidden when empty; ResourceUtils.isRtl decides whether the star icon
        // goes in the start slot (RTL) or the end slot.
        boolean hasStar = TextUtil.isNotEmpty(star);
        starText.setText(star);
        starText.setVisibility(hasStar ? VISIBLE : GONE);
        if (ResourceUtils.isRtl()) {
            starText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.global_pax_info_star, 0, 0, 0);
        } else {
            starText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.global_pax_info_star, 0);
        }

        boolean hasFrequency = TextUtil.isNotEmpty(frequency);
        frequencyText.setText(frequency);
        if (hasFrequency) {
            frequencyText.setVisibility(VISIBLE);
            // The separator dot precedes the frequency only when a star is shown: with both values
            // present the dot sits between them, while frequency alone shows no leading dot.
            int leftRId = hasStar ? R.drawable.travel_detail_order_info_gray_point : 0;

            frequencyText.setCompoundDrawablesRelativeWithIntrinsicBounds(leftRId, 0, 0, 0);
        } else {
            frequencyText.setVisibility(GONE);
        }
    }

    @Override
    public void showConfirmDialog(String title, String message, String okButtonLabel, String cancelButtonLabel) {
        // The dialog is hosted by the activity of the presenter's group, not by this view's
        // context.
        FragmentActivity activity = presenter.getGroup().getActivity();
        final GlobalPopupDialog ads = new GlobalPopupDialog(activity);
        ads.setHeader(true, title, false);
        // set content
        final TextView view = new TextView(activity);
        view.setText(message);
        view.setTextColor(activity.getResources().getColor(R.color.gray));
        view.setTextSize(16);
        view.setPadding(DisplayUtil.dp2px(getContext(), 16), 0, DisplayUtil.dp2px(getContext(),
                16), 0);
        ads.setContentView(view);

        // set buttons
        GlobalButtonGroup.GlobalButtonGroupBuilder builder =
                new GlobalButtonGroup.GlobalButtonGroupBuilder(activity);
        builder.setButton1Text2(okButtonLabel);
        // Button 1 confirms and button 2 cancels; both dismiss the dialog and report the choice as
        // true or false.
        builder.setButton1Listener2(v -> onDialogConfirm(ads, v));

        builder.setButton2Text2(cancelButtonLabel);
        builder.setButton2Listener2(v -> onDialogCancel(ads, v));
        builder.setSingleButtonStyle(2);
        builder.setUnionStyle(2);

        ads.setButtonGroup(builder.build());
        // Set non-cancelable; each of the two buttons dismisses the dialog itself.
        ads.setCancelable(false);
        ads.show();
    }

    private void onDialogConfirm(GlobalPopupDialog dialog, View v) {
        // The call is attempted before dismissing; callPassenger shows a toast instead of calling
        // when the passenger's phone is protected.
        presenter.callPassenger();
        dialog.dismiss();
        OmegaEventTracker.reportPhoneHailingPopupClick(true);
    }

    private static void onDialogCancel(GlobalPopupDialog dialog, View v) {
        dialog.dismiss();
        OmegaEventTracker.reportPhoneHailingPopupClick(false);
    }


    @Override
    public void showTripCard(String oid) {
        // Shows the arrow and makes the photo area open the page for this order; nothing in this
        // class hides the entry again.
        photoJumpArrow.setVisibility(VISIBLE);
        OmegaEventTracker.reportPasInfoEntranceIconShow("tripcard");
        photoLayout.setOnClickListener(v -> openPaxVerifyPage(oid, v));
    }

    private void openPaxVerifyPage(String oid, View v) {
        OmegaEventTracker.reportPasInfoHotplaceClick("tripcard");

        HashMap<String, Object> param = new HashMap<>();
        param.put("order_state", AppInfoProxy.getInstance().getNetworkType());
        param.put("oid", oid);

        // Opens the verification page by its route, with the order id in the params.
        PageOpenerWrapper.getInstance().openPageWithParams(getContext(), "/pax_verify_info_page",
                param);
    }

    @Override
    public void setBadgeIcon(String iconUrl) {
        // Made visible before loading, and never hidden again by this class.
        badgeIconView.setVisibility(VISIBLE);
        ImageLoader.loadImage(getContext(), badgeIconView, iconUrl);

    }

    @Override
    public View getView() {
        // The layout itself serves as the MVP view object.
        return this;
    }
}
