/*
 * Renders a driver profile header with three parts: a name and avatar area that routes on tap, a
 * chip group holding label chips followed by a grade badge and an equity badge, and a column of
 * tool rows. The constructor chain ends in initViews, which inflates the layout and builds both
 * badges, so every view field is set before bind runs. bind fills the header and the tools
 * independently and can be called again, because the chip group and the tool container are emptied
 * before refilling. Taps are debounced to one second, and the Callback hears only about taps on
 * the header area.
 */
package com.didiglobal.driver.comp.driverinfo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.StringUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.comp.driverinfo.model.NDriverBasicInfo;
import com.didiglobal.driver.comp.driverinfo.tracking.DriverInfoTracker;
import com.didiglobal.driver.comp.driverinfo.EntranceRouter;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.core.OmegaTracker;
import com.didiglobal.service_api.bridge.EventReporterWrapper;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.didiglobal.ui.text.GlobalTextView;
import com.google.android.material.chip.ChipGroup;
import com.didiglobal.driver.common.ui.DebounceClickListener;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Iterator;
import java.util.List;

public class DriverInfoHeadView extends RelativeLayout {

    private ImageView avatar;
    private TextView nameView;
    private LinearLayout toolsContainer;
    /**
     * The tappable name and avatar area. bindHead makes it visible and gives it its click
     * listener.
     */
    private View driverInfoView;
    /*   ScoreVIew   */
    private View gradeView;
    private ImageView gradeIcon;
    private TextView gradeName;
    /*   权益展示   */
    private LinearLayout equityView;
    private ImageView equityIcon;
    private TextView equityName;
    private ChipGroup labelGroup;
    /**
     * Makes the equity exposure event fire at most once per view instance, even across repeated
     * bind calls. It is set only after an equity with an icon has been shown.
     */
    private boolean equityReported = false;

    /**
     * Optional. While it is null, header taps only route.
     */
    private Callback callback;

    public DriverInfoHeadView(Context context) {
        this(context, null);
    }

    public DriverInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All lookups run here, so bind can use every view field without null checks.
        initViews();
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        // With clipping off, children may draw outside their own bounds and into this view's
        // padding.
        setClipChildren(false);
        setClipToPadding(false);

        // Passing this as the root attaches the layout's children directly, so the findViewById
        // calls below search them.
        inflate(getContext(), R.layout.layout_view_driver_infor_head, this);
        driverInfoView = findViewById(R.id.id_driver_info);
        avatar = findViewById(R.id.id_driver_info_avatar);
        nameView = findViewById(R.id.id_driver_info_name);
        toolsContainer = findViewById(R.id.id_driver_info_tools);
        // gradeView has no parent yet, so its children must be found through gradeView itself
        // rather than this view.
        gradeView = inflate(getContext(), R.layout.layout_view_driver_info_grade, null);
        gradeIcon = gradeView.findViewById(R.id.grade_icon);
        gradeName = gradeView.findViewById(R.id.grade_name);
        initEquityView();
        labelGroup = findViewById(R.id.driver_label_group);
    }

    public View getDriverInfoView() {
        return driverInfoView;
    }

    /**
     * Builds the equity badge in code as a horizontal row: a 15dp icon, a white 12sp label and a
     * 5dp right arrow. The ids set here let the badge be found like inflated views.
     */
    private void initEquityView() {
        equityView = new LinearLayout(getContext());
        equityView.setOrientation(LinearLayout.HORIZONTAL);
        equityView.setId(R.id.equity_view);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        equityView.setLayoutParams(layoutParams);
        equityView.setBackgroundColor(getContext().getResources().getColor(R.color.color_gray_d));
        equityView.setGravity(31);
        equityView.setPadding(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(2));
        equityView.setVisibility(GONE);

        equityIcon = new ImageView(getContext());
        equityIcon.setId(R.id.equity_icon);
        LinearLayout.LayoutParams equityIconParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(15));
        equityIconParams.setMargins(0, ScreenUtils.dpToPx(0.5f), 0, 0);
        equityIcon.setLayoutParams(equityIconParams);
        equityView.addView(equityIcon);

        equityName = new TextView(getContext());
        equityName.setId(R.id.equity_name);
        LinearLayout.LayoutParams equityNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        equityNameParams.setMarginStart(ScreenUtils.dpToPx(3));
        equityNameParams.setMarginEnd(ScreenUtils.dpToPx(5));
        equityName.setLayoutParams(equityNameParams);
        equityName.setTextColor(getContext().getResources().getColor(R.color.white));
        equityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        equityName.setTypeface(null, android.graphics.Typeface.BOLD);
        // This later call replaces the bold style set just above, so the label ends up bold
        // italic.
        equityName.setTypeface(null, android.graphics.Typeface.BOLD_ITALIC);
        equityView.addView(equityName);

        ImageView arrowImageView = new ImageView(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5));
        arrowImageView.setLayoutParams(arrowParams);
        arrowImageView.setImageResource(R.drawable.driver_grade_arrow_right);
        equityView.addView(arrowImageView);
    }

    /**
     * Either argument may be null. A null header leaves the current header views untouched, and a
     * null tool list leaves the current tool rows in place.
     */
    public void bind(NDriverBasicInfo.HeaderInfo headerInfo, List<NDriverBasicInfo.ToolItem> toolpans) {
        if (headerInfo != null) {
            bindHead(headerInfo);
        }

        if (toolpans != null) {
            addTools(toolpans);
        }
    }

    private void bindHead(NDriverBasicInfo.HeaderInfo headerInfo) {
        nameView.setText(headerInfo.driverName);
        // With an empty URL no load is started, so the avatar keeps whatever image it already
        // shows.
        if (!StringUtils.isEmpty(headerInfo.driverPhotoUrl)) {
            ImageLoader.loadImageWithPlaceholder(getContext(), avatar, headerInfo.driverPhotoUrl, R.drawable.icon_home_personal_man);
        }
        // Listeners for the grade and equity badges are attached here, even if the checks below
        // leave those badges hidden.
        setBasicInfoHeadClickListener(headerInfo);
        driverInfoView.setVisibility(View.VISIBLE);
        // The grade badge appears only when it has a non-empty name. Its icon is optional and
        // collapses when no URL is given.
        if (headerInfo.grade != null && !StringUtils.isEmpty(headerInfo.grade.gradeName)) {
            gradeName.setText(headerInfo.grade.gradeName);
            if (!StringUtils.isEmpty(headerInfo.grade.icon)) {
                gradeIcon.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), gradeIcon, headerInfo.grade.icon);
            } else {
                gradeIcon.setVisibility(GONE);
            }
            // Fallback badge colour. If background is null or malformed, parseColor throws, the
            // catch swallows it, and this default stays. For example, "#2E7D32" would be used as
            // is.
            int color = Color.parseColor("#D79370");
            try {
                color = Color.parseColor(headerInfo.grade.background);
            } catch (Exception e) {

            }
            GradientDrawable gradeBg = new GradientDrawable();
            AssitHookUtil.setColor(gradeBg, color);
            gradeBg.setCornerRadius(ScreenUtils.dpToPx(12));
            gradeBg.setShape(GradientDrawable.RECTANGLE);
            gradeView.setBackground(gradeBg);
            gradeView.setVisibility(VISIBLE);
        } else {
            gradeView.setVisibility(GONE);
        }
        if (headerInfo.equity != null && !StringUtils.isEmpty(headerInfo.equity.equityName)) {
            equityName.setText(headerInfo.equity.equityName);
            if (!StringUtils.isEmpty(headerInfo.equity.icon)) {
                equityIcon.setVisibility(VISIBLE);
                Glide.with(getContext())
                        .load(headerInfo.equity.icon)
                        .into(equityIcon);
                // The exposure is counted only when the icon is actually loaded. After the first
                // time, equityReported suppresses it for this view.
                if (!equityReported) {
                    DriverInfoTracker.trackEquityExposure();
                    equityReported = true;
                }
            } else {
                equityIcon.setVisibility(GONE);
            }
            int color = Color.parseColor("#D79370");
            try {
                color = Color.parseColor(headerInfo.equity.background);
            } catch (Exception e) {

            }
            GradientDrawable equityBg = new GradientDrawable();
            AssitHookUtil.setColor(equityBg, color);
            equityBg.setCornerRadius(ScreenUtils.dpToPx(12));
            equityBg.setGradientType(GradientDrawable.RECTANGLE);
            equityView.setBackground(equityBg);
            equityView.setVisibility(VISIBLE);
        } else {
            equityView.setVisibility(GONE);
        }

        // Without a label list, the old chips stay and the badges are not re-added. Removing all
        // views also detaches gradeView and equityView; re-adding a view that still has a parent
        // throws IllegalStateException. The badges are appended last, so they always follow the
        // label chips, and a hidden badge is still added as a GONE child.
        if (headerInfo.label != null) {
            labelGroup.removeAllViews();
            labelGroup.setChipSpacingVertical(ScreenUtils.dpToPx(12));
            labelGroup.setChipSpacingHorizontal(ScreenUtils.dpToPx(12));
            for (NDriverBasicInfo.LabelInfo labelInfo : headerInfo.label) {
                // Null entries and entries with an empty title are skipped.
                if (labelInfo!=null && !StringUtils.isEmpty(labelInfo.title)) {
                    addLabel(labelInfo);
                }
            }

            labelGroup.addView(gradeView);
            labelGroup.addView(equityView);
        }
    }

    /**
     * Builds one label chip. A bgColor that does not parse as a colour leaves the chip background
     * untinted.
     */
    private void addLabel(NDriverBasicInfo.LabelInfo labelInfo) {
        GlobalTextView textView = new GlobalTextView(getContext());
        textView.setTextSize(14);
        textView.setFontStyle(160);
        textView.setMinHeight(ScreenUtils.dpToPx(20));
        textView.setBackgroundResource(R.drawable.bg_order_car_level);
        // setPadding takes absolute left and right, so swapping the values keeps 6dp at the text's
        // start and 9dp at its end in both LTR and RTL.
        if (ResourceUtils.isRtl()) {
            textView.setPadding(ScreenUtils.dpToPx(9), 0, ScreenUtils.dpToPx(6), 0);
        } else {
            textView.setPadding(ScreenUtils.dpToPx(6), 0, ScreenUtils.dpToPx(9), 0);
        }
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(labelParams);
        textView.setText(labelInfo.title);
        try {
            ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor(labelInfo.bgColor)));
        } catch (Exception e) {}
        // Text colour falls back to this fixed ARGB value when color is null or malformed.
        int color = Color.parseColor("#FFFF7226");
        try {
            color = Color.parseColor(labelInfo.color);
        } catch (Exception e) {}
        textView.setTextColor(color);
        labelGroup.addView(textView);
    }

    private void addTools(List<NDriverBasicInfo.ToolItem> tools) {
        if (tools == null) {
            return;
        }
        // Old rows and separators are cleared, so repeated binds do not stack tool lists.
        toolsContainer.removeAllViews();
        Iterator<NDriverBasicInfo.ToolItem> iterator = tools.iterator();
        while (iterator.hasNext()) {
            NDriverBasicInfo.ToolItem item = iterator.next();
            // hasNext is read after next, so it tells whether more items follow. For three items
            // it passes true, true, false.
            addToolItem(item, iterator.hasNext());
        }
    }

    /**
     * A row is skipped when the item is null, when both texts are empty, or when the inflated root
     * is not a LinearLayout. In those cases no separator is added either.
     */
    private void addToolItem(final NDriverBasicInfo.ToolItem toolItem, boolean drawDivider) {
        if (toolItem == null) {
            return;
        }
        if (StringUtils.isEmpty(toolItem.toolKeyText) && StringUtils.isEmpty(toolItem.toolValueText)) {
            //都为空不展示。
            return;
        }
        // With attachToRoot false, the container's layout params apply, but the row joins the
        // container only at the end, once filled.
        View toolView = LayoutInflater.from(getContext()).inflate(R.layout.driver_info_tool_item, toolsContainer, false);
        if (!(toolView instanceof LinearLayout)) {
            return;
        }
        // The separator is attached to the container before the row, so every shown row, including
        // the first, sits below its own separator.
        View.inflate(getContext(), R.layout.view_dirver_infor_menu_separator_line_separator, toolsContainer);
        // With no icon URL, the icon keeps its default image from the layout.
        if (!StringUtils.isEmpty(toolItem.iconUrl)) {
            ImageView toolItemIcon = toolView.findViewById(R.id.driver_info_tool_item_icon);
            ImageLoader.loadImage(getContext(), toolItemIcon, toolItem.iconUrl);
        }

        TextView toolItemText = toolView.findViewById(R.id.driver_info_tool_item_text);
        toolItemText.setText(toolItem.toolKeyText);

        TextView rightTextView = toolView.findViewById(R.id.driver_info_tool_item_text_right);
        rightTextView.setText(toolItem.toolValueText);

        // The listener captures toolItem, so a tap reports that item's type, title and URL,
        // debounced to one tap per 1000 ms.
        toolView.setOnClickListener(new DebounceClickListener(1000L, new Runnable() {
            @Override
            public void run() {
                OmegaTracker.trackPersonalInfoClick(toolItem.type);
                EventReporterWrapper.getInstance().reportEvent(getContext(), toolItem.h5Title, toolItem.toolUrl, false);
            }
        }));
        toolsContainer.addView(toolView);

    }

    /**
     * When headerInfo has no jumpUrl, the session state is used as the target. If both are empty,
     * no new header listener is set, and one from an earlier bind stays.
     */
    private void setBasicInfoHeadClickListener(NDriverBasicInfo.HeaderInfo headerInfo) {
        String jumpUrl = headerInfo.jumpUrl;
        if (TextUtils.isEmpty(jumpUrl)) {
            jumpUrl = SessionStatsWrapper.getInstance().getState();
        }
        if (!StringUtils.isEmpty(jumpUrl)) {
            final String targetUrl = jumpUrl;
            driverInfoView.setOnClickListener(new DebounceClickListener(1000L, new Runnable() {
                @Override
                public void run() {
                    // Routes first and then notifies the callback. The callback field is read at
                    // tap time, so setCallback may be called before or after bind.
                    EntranceRouter.routeEntrance(getContext(), targetUrl, 0, null, "");
                    if (callback != null) {
                        callback.onAction();
                    }
                }
            }));
        }
        // The target URL is read from headerInfo when the tap happens, not when the listener is
        // set.
        if (headerInfo.grade != null && !StringUtils.isEmpty(headerInfo.grade.targetUrl)) {
            gradeView.setOnClickListener(new DebounceClickListener(1000L, new Runnable() {
                @Override
                public void run() {
                    EntranceRouter.routeEntrance(getContext(), headerInfo.grade.targetUrl, 0, null, "");
                }
            }));
        }
        if (headerInfo.equity != null && !StringUtils.isEmpty(headerInfo.equity.targetUrl)) {
            equityView.setOnClickListener(new DebounceClickListener(1000L, new Runnable() {
                @Override
                public void run() {
                    EntranceRouter.routeEntrance(getContext(), headerInfo.equity.targetUrl, 0, null, "");
                    // The equity click is tracked after routing.
                    DriverInfoTracker.trackEquityClick();
                }
            }));
        }
    }

    /**
     * Notified once per debounced tap on the header area, after routing.
     */
    public interface Callback {
        void onAction();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
