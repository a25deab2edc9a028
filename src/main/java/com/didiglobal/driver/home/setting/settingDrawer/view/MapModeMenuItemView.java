/*
 * Builds a menu row that inflates its own layout, fills the icon and texts from a MenuItem, and
 * styles itself by menuStyle. Style 0 items are selectable map-mode options: the tick reflects the
 * live map's traffic state and the HeatMapPrefs request type, and a click posts a BoolPairHolder
 * event. Style 1 items are links that open menuUrl in a web view or, when no URL is set, route to
 * menuRouter. setData must be called after construction, because it alone fills the texts and
 * installs the click listener.
 */
package com.didiglobal.driver.home.setting.settingDrawer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.BoolPairHolder;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;
import com.didiglobal.ui.utils.ThemeAttrUtils;

import org.greenrobot.eventbus.EventBus;

public class MapModeMenuItemView extends LinearLayout {
    public ImageView leftIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView rightTextView;
    public ImageView tickView;
    public LinearLayout contentLayout;
    private Context context;
    private int secondaryColor;
    private int underlineColor;
    int offIconRes;
    int onIconRes;
    /**
     * Set by the first effective style-0 click, after which further clicks on this view are
     * ignored, and this class never clears it.
     */
    public boolean selected;

    public MapModeMenuItemView(Context context) {
        super(context);
        this.context = context;
        // Colors are resolved once per view, so a theme change needs a new view before
        // underlineColor is resolved again.
        secondaryColor = this.context.getResources().getColor(R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(this.context, R.attr.driver_color_underline);
        offIconRes = com.didiglobal.driver.au.R.drawable.switch_off_pinche;
        onIconRes = com.didiglobal.driver.au.R.drawable.switch_on_pinche;
        bindViews();
    }

    public MapModeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        secondaryColor = this.context.getResources().getColor(R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(this.context, R.attr.driver_color_underline);
        offIconRes = R.drawable.switch_off_pinche;
        onIconRes = R.drawable.switch_on_pinche;
        bindViews();
    }

    public MapModeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        secondaryColor = this.context.getResources().getColor(R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(this.context, R.attr.driver_color_underline);
        offIconRes = R.drawable.switch_off_pinche;
        onIconRes = R.drawable.switch_on_pinche;
        bindViews();
    }

    /**
     * The only place that fills the view fields setData uses; every constructor calls it.
     */
    private void bindViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.homepage_fragment_drawer_menu_item_layout, this);
        contentLayout = v.findViewById(R.id.menu_item_content);
        leftIcon = v.findViewById(R.id.menu_item_left_iv);
        titleView = v.findViewById(R.id.menu_item_title);
        tickView = v.findViewById(R.id.menu_item_tick);
        subtitleView = v.findViewById(R.id.menu_item_subtitle);
        rightTextView = v.findViewById(R.id.menu_item_right_text);
    }

    /**
     * Replaces the click listener on each call, so the listener always acts on the item most
     * recently bound.
     */
    public void setData(NIndexSettingInfoV2.MenuItem item) {
        ImageLoader.loadImage(context, leftIcon, item.menuIcon);
        titleView.setText(item.menuTitle);
        subtitleView.setText(item.menuSubTitle);
        rightTextView.setText(item.menuRightText);
        applyStyle(item);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.menuStyle == 0) {
                    // Blocks repeated clicks from posting duplicate mode events.
                    if (selected) return;
                    selected = true;
                    titleView.setTextColor(underlineColor);
                    leftIcon.setColorFilter(underlineColor);
                    // Item 0 selects request type 1 and item 1 selects type 0, which mirrors how
                    // updateState ticks them. Item 2 posts BoolPairHolder(true, false) instead of
                    // touching HeatMapPrefs.
                    switch (item.id) {
                        case 0:
                            switchMapMode(1);
                            break;
                        case 1:
                            switchMapMode(0);
                            break;
                        case 2:
                            EventBus.getDefault().post(new BoolPairHolder(true, false));
                            break;
                        default:
                    }
                } else if (item.menuStyle == 1) {
                    if (!TextUtils.isEmpty(item.menuUrl)) {
                        WebUtils.openWebView(context, item.menuUrl, false);
                    } else {
                        DRouter.build(item.menuRouter).c();
                    }
                }
            }
        });
    }

    private void switchMapMode(int mode) {
        // The preference is written only when it differs, and the second flag of the event says
        // whether it changed. For example, with type 0 stored, clicking item 0 writes 1 and posts
        // (false, true), while clicking item 1 posts (false, false).
        if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != mode) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(mode);
            EventBus.getDefault().post(new BoolPairHolder(false, true));
        } else {
            EventBus.getDefault().post(new BoolPairHolder(false, false));
        }
    }

    /**
     * Styles other than 0 and 1 leave the background and tick as they already were.
     */
    private void applyStyle(NIndexSettingInfoV2.MenuItem item) {
        switch (item.menuStyle) {
            case 0:
                contentLayout.setBackgroundResource(R.drawable.shape_bg_custom_grey_btn_round_6);
                tickView.setImageResource(R.drawable.global_menu_icon_tick);
                updateState(item);
                break;
            case 1:
                contentLayout.setBackground(null);
                tickView.setImageResource(R.drawable.global_icon_right_arrow);
        }
    }

    private void updateState(NIndexSettingInfoV2.MenuItem item) {
        // With traffic on, only item 2 is ticked; with traffic off, item 0 or item 1 is ticked
        // depending on the stored request type, so at most one of the three shows a tick.
        boolean isOpenTraffic = SingleMapBizManager.Companion.getInstance().getMapView().getMapView().getMap().isTrafficEnabled();
        switch (item.id) {
            case 0:
                boolean isSelectPriceHeatMap = !isOpenTraffic
                        && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 1;
                setTickVisible(isSelectPriceHeatMap);
                break;
            case 1:
                boolean isSelectOrderHeatMap = !isOpenTraffic
                        && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 0;
                setTickVisible(isSelectOrderHeatMap);
                break;
            case 2:
                setTickVisible(isOpenTraffic);
                break;
            default:
        }
    }

    private void setTickVisible(boolean visible) {
        // GONE rather than INVISIBLE, so an unticked row also gives up the tick's space.
        tickView.setVisibility(visible ? VISIBLE : GONE);
    }
}
