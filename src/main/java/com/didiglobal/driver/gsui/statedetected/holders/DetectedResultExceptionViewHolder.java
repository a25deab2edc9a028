/*
 * Binds one detection detail item into a list row. refresh sets the title, subtitle, content and
 * an optional action button, picks the status icon and banner from mItemStatus, registers
 * dark-mode variants for those views, and slides the row in. inflate must run first, because it
 * looks up every view and makes this holder the click listener for the icon, the explain layout
 * and the button. The icon and the explain layout share mIsNeedShow to toggle a popup explanation.
 * The button either returns to the home screen or routes the tagged item's URL through
 * SchemeRouter.
 */
package com.didiglobal.driver.gsui.statedetected.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.BackgroundDrawable;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.core.support.manager.SchemeRouter;
import com.didiglobal.driver.gsui.statedetected.StateDetectActivity;
import com.didiglobal.driver.gsui.statedetected.StateDetectResult;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Arrays;

import me.xsfdev.easyadapterlib.a_2;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

public class DetectedResultExceptionViewHolder extends BaseEasyViewHolder<StateDetectResult.DetailItem> implements View.OnClickListener {

    /**
     * Util URL that, once opened, also flags the hosting StateDetectActivity as returning from
     * settings; the literal "UIApplicationOpenSettingsURLString" gets the same treatment in
     * onClick.
     */
    public static final String SCHEME_UNIDRIVER_MODE_SETTING_URL = "unidriver://modesetting";
    private ImageView mOverItemIconView;
    private RelativeLayout mOverItemExplainLayout;
    private TextView mOverItemExplainView;
    /**
     * True when the next icon click should show the explain layout. Clicks change it; refresh
     * resets it to true when it hides the layout.
     */
    private boolean mIsNeedShow = true;
    /**
     * Distance in dp by which the shown explain layout is placed left of the icon's left edge;
     * used only in onClick.
     */
    private static final int DP_80 = 80;
    private static int count = 0;
    private TextView mOverItemSubTitleView;
    private TextView mOverItemContentView;
    private TextView mOverItemButtonView;
    private TextView mOverItemTitleView;
    private ImageView mOverItemTitleStatusView;
    private View mOverItemTitleBarView;
    private View mLine;
    private View mOverItemExceptionLayout;

    public DetectedResultExceptionViewHolder(Context context, View itemContainer, RecyclerView recyclerView) {
        super(context, itemContainer, recyclerView);
    }

    /**
     * Looks up each row view once and attaches click handling to the three clickable views, so
     * refresh and onClick rely on these fields being set here.
     */
    @Override
    public void inflate() {
        mOverItemTitleBarView = itemView.findViewById(R.id.over_exception_item_header);
        mOverItemTitleStatusView = itemView.findViewById(R.id.over_exception_item_status);
        mOverItemTitleView = itemView.findViewById(R.id.over_exception_item_title);
        mOverItemSubTitleView = itemView.findViewById(R.id.over_exception_item_subtitle);
        mLine = itemView.findViewById(R.id.line_list_view);
        mOverItemContentView = itemView.findViewById(R.id.over_exception_item_content);
        mOverItemButtonView = itemView.findViewById(R.id.over_exception_item_button);
        mOverItemIconView = itemView.findViewById(R.id.over_exception_item_icon);
        mOverItemExplainLayout = itemView.findViewById(R.id.over_exception_detail_layout);
        mOverItemExplainView = itemView.findViewById(R.id.over_exception_detail);
        mOverItemExceptionLayout = itemView.findViewById(R.id.over_exception_item_layout);

        mOverItemIconView.setOnClickListener(this);
        mOverItemExplainLayout.setOnClickListener(this);
        mOverItemButtonView.setOnClickListener(this);


        // One combined registration keyed on itemView switches the row and exception layout
        // backgrounds to bold black and the button to its dark selector in dark mode.
        DarkModeManager.instance.register(
                itemView,
                DarkModeManager.combine(Arrays.asList(
                        new BackgroundColor(itemView.findViewById(R.id.over_item_layout), mContext.getColor(R.color.driver_color_common_bold_black)),
                        new BackgroundDrawable(mOverItemButtonView, mContext.getDrawable(R.drawable.detect_over_result_button_selector_dark)),
                        new BackgroundColor(mOverItemExceptionLayout, mContext.getColor(R.color.driver_color_common_bold_black))
                )),
                true);
    }

    /**
     * Resets every conditional view to a default before applying the item: status icon, line,
     * button, icon and explain layout hidden, and a white title bar. The same holder can be
     * refreshed with different items, so without this reset, state from an earlier item would
     * remain. Returns without touching any view if the wrapper, its item or the context is null.
     */
    @Override
    public void refresh(a_2<StateDetectResult.DetailItem> item) {
        if (item == null || item.d() == null || mContext == null) {
            return;
        }

        StateDetectResult.DetailItem detailItem = item.d();
        mOverItemTitleView.setText(detailItem.mTitle);
        mOverItemTitleStatusView.setVisibility(View.GONE);
        mOverItemTitleBarView.setBackgroundResource(R.color.white);

        mLine.setVisibility(View.GONE);

        // Status 1 shows the exception icon and exception banner, and status 2 shows the recommend
        // icon with a divider line. Any other status keeps the icon hidden and the bar white.
        if (detailItem.mItemStatus == 1 || detailItem.mItemStatus == 2) {
            mOverItemTitleStatusView.setImageResource(detailItem.mItemStatus == 1 ? R.drawable.detect_exception : R.drawable.detect_recommend);
            if (detailItem.mItemStatus == 1) {
                mOverItemTitleBarView.setBackgroundResource(R.drawable.banner_detect_exception_bg);
                DarkModeManager.instance.register(
                        mOverItemTitleBarView,
                        new BackgroundDrawable(mOverItemTitleBarView, mContext.getDrawable(R.drawable.banner_detect_exception_bg_dark)),
                        true);
                // A ViewAction is used here because the dark state swaps an image resource rather
                // than a color; apply sets the dark icon, and revert restores the light one.
                DarkModeManager.instance.register(mOverItemTitleStatusView, new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        mOverItemTitleStatusView.setImageResource(R.drawable.detect_exception_dark);
                    }

                    @Override
                    public void revert() {
                        mOverItemTitleStatusView.setImageResource(R.drawable.detect_exception);
                    }
                });

            } else {
                mLine.setVisibility(View.VISIBLE);
                DarkModeManager.instance.register(mLine, new BackgroundColor(mLine, mContext.getColor(R.color.driver_color_common_medium_black)), true);
                DarkModeManager.instance.register(mOverItemTitleBarView, new BackgroundColor(mOverItemTitleBarView, mContext.getColor(R.color.driver_color_common_bold_black)), true);
                DarkModeManager.instance.register(mOverItemTitleStatusView, new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        mOverItemTitleStatusView.setImageResource(R.drawable.detect_recommend_dark);
                    }

                    @Override
                    public void revert() {
                        mOverItemTitleStatusView.setImageResource(R.drawable.detect_recommend);
                    }
                });
            }
            mOverItemTitleStatusView.setVisibility(View.VISIBLE);
        }
        // A non-empty string is parsed by Color.parseColor, for example "#FF0000" or "red". A
        // string it rejects throws IllegalArgumentException and falls back to
        // detect_result_title_color. An empty or null string leaves the current text color
        // unchanged.
        if (!TextUtils.isEmpty(detailItem.mTitleColor)) {
            try {
                mOverItemTitleView.setTextColor(Color.parseColor(detailItem.mTitleColor));
            } catch (IllegalArgumentException e) {
                mOverItemTitleView.setTextColor(ResourcesHelper.getColor(mContext, R.color.detect_result_title_color));
            }
        }
        mOverItemSubTitleView.setText(detailItem.mSubtitle);
        if (!TextUtils.isEmpty(detailItem.mSubTitleColor)) {
            try {
                mOverItemSubTitleView.setTextColor(Color.parseColor(detailItem.mSubTitleColor));
            } catch (IllegalArgumentException e) {
                mOverItemSubTitleView.setTextColor(ResourcesHelper.getColor(mContext, R.color.detect_result_title_color));
            }
        }

        mOverItemContentView.setText(HtmlColorUtil.colorMarkupText(detailItem.mContent));

        DarkModeManager.instance.register(mOverItemContentView, new TextColor(mOverItemContentView, mContext.getColor(R.color.driver_color_common_light_gray)), true);
        // Title and subtitle dark-mode colors follow the status: the warning color for status 1,
        // light gray for anything else.
        DarkModeManager.instance.register(mOverItemTitleView, new TextColor(mOverItemTitleView, detailItem.mItemStatus == 1 ? mContext.getColor(R.color.driver_color_common_secondary_warning_dark) :mContext.getColor(R.color.driver_color_common_light_gray)), true);
        DarkModeManager.instance.register(mOverItemSubTitleView, new TextColor(mOverItemSubTitleView, detailItem.mItemStatus == 1 ? mContext.getColor(R.color.driver_color_common_secondary_warning_dark) :mContext.getColor(R.color.driver_color_common_light_gray)), true);


        mOverItemButtonView.setVisibility(View.GONE);
        // The button appears only when both a label and a URL are present. The item is tagged on
        // the button so onClick can read its URL and type.
        if (!TextUtils.isEmpty(detailItem.mUtilTitle) && !TextUtils.isEmpty(detailItem.mUtilUrl)) {
            mOverItemButtonView.setVisibility(View.VISIBLE);
            mOverItemButtonView.setText(detailItem.mUtilTitle);
            mOverItemButtonView.setTag(detailItem);
        }

        mOverItemIconView.setVisibility(View.GONE);

        // Collapses any explanation left open and resets the toggle, so the first icon tap after a
        // refresh shows it.
        mOverItemExplainLayout.setVisibility(View.GONE);
        mIsNeedShow = true;

        // The icon is shown and tagged only when mSubTutle has text, and that text becomes the
        // explanation body.
        if (!TextUtils.isEmpty(detailItem.mSubTutle)) {
            mOverItemIconView.setVisibility(View.VISIBLE);
            // the icon carries the explain layout it toggles on click
            mOverItemIconView.setTag(mOverItemExplainLayout);
            mOverItemExplainView.setText(detailItem.mSubTutle);
        }
        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(),
                R.anim.driver_sdk_slide_in_from_right);
        // Staggers rows: the offset is item.b() times 100 ms, so a value of 3 delays this row's
        // slide-in by 300 ms.
        animation.setStartOffset(item.b() * 100);
        itemView.startAnimation(animation);
    }

    /**
     * Dispatches on view id among the three views given this listener in inflate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.over_exception_item_icon:
                // The tag is the explain layout set in refresh, which sets it only in the case
                // where the icon is also made visible.
                RelativeLayout relativeLayout = (RelativeLayout) view.getTag();
                if (mIsNeedShow) {
                    // Sets the layout's left margin to the icon's left minus 80 dp. For example,
                    // with the icon at 600 px and dpToPx(80) giving 240 px, the margin is 360 px.
                    // The margin goes negative if the icon sits within 80 dp of its parent's left.
                    int offtset = view.getLeft() - ScreenUtils.dpToPx(DP_80);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.setMargins(offtset, 0, 0, 0);
                    relativeLayout.setVisibility(View.VISIBLE);
                    mIsNeedShow = false;
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    mIsNeedShow = true;
                }
                break;
            case R.id.over_exception_detail_layout:

                // Tapping the visible explanation hides it and resets the toggle, so the next icon
                // tap shows it again.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    mIsNeedShow = true;
                }
                break;

            case R.id.over_exception_item_button:
                StateDetectResult.DetailItem detailItem = (StateDetectResult.DetailItem) view.getTag();
                if (detailItem == null) return;
                // This URL is handled locally instead of being routed. From a StateDetectActivity
                // it opens HomePageActivity and finishes the detection screen; from any other
                // context it does nothing. Either way it returns before SchemeRouter is reached.
                if ("function://chuche".equals(detailItem.mUtilUrl)) {

                    if (mContext instanceof StateDetectActivity) {
                        mContext.startActivity(new Intent(mContext, HomePageActivity.class));
                        ((StateDetectActivity) mContext).finish();
                    }

                    return;
                }

                // All other URLs go to SchemeRouter with the item's mUtilType and empty strings
                // for the two middle arguments.
                SchemeRouter.getInstance().openLink(mContext, detailItem.mUtilType, "", "", detailItem.mUtilUrl);
                // Set after openLink, only for the mode-setting scheme or the settings string, and
                // only when the context is a StateDetectActivity.
                if (SCHEME_UNIDRIVER_MODE_SETTING_URL.equals(detailItem.mUtilUrl) || "UIApplicationOpenSettingsURLString".equals(detailItem.mUtilUrl)) {
                    if (mContext instanceof StateDetectActivity) {
                        ((StateDetectActivity) mContext).setReturningFromSettings(true);
                    }
                }
                break;
        }
    }
}
