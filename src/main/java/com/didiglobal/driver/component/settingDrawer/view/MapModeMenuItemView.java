/*
 * Builds one row of the setting drawer from a menu item and acts on taps on it. Style 0 rows are
 * map-mode choices whose tick mirrors the stored heat-map request type and the map's 3D mode.
 * Style 1 rows open a web page or a router path. setData fills the texts and icon, and
 * applyMenuStyle picks the background and tick image. The click listener it installs reads the
 * same menu item later, writes map-mode choices through HeatMapPrefs and announces the result as a
 * BoolPairHolder on EventBus.
 */
package com.didiglobal.driver.component.settingDrawer.view;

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
import com.didiglobal.driver.base.holder.BoolPairHolder;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.ui.utils.ThemeAttrUtils;

import org.greenrobot.eventbus.EventBus;

public class MapModeMenuItemView extends LinearLayout {

    private Context context;

    // 菜单容器的selector图片
    public LinearLayout menuContent;

    // 左侧图标，title图标
    public ImageView leftIcon;
    public TextView titleView;

    // 是否选中样式
    public ImageView tickView;

    // 下级标题和右侧导航栏标题
    public TextView subtitleView;
    public TextView rightTextView;

    private int secondaryColor;
    private int underlineColor;

    /**
     * Set on the first style-0 tap; while it stays true, later style-0 taps on this row return at
     * once without acting.
     */
    public boolean clicked;

    int switchOffRes = com.didiglobal.driver.au.R.drawable.switch_off_pinche;
    int switchOnRes = com.didiglobal.driver.au.R.drawable.switch_on_pinche;

    public MapModeMenuItemView(Context context) {
        super(context);
        secondaryColor = context.getResources().getColor(com.didiglobal.driver.au.R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(context, com.didiglobal.driver.au.R.attr.driver_color_underline);
        this.context = context;
        initViews();
    }

    public MapModeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        secondaryColor = context.getResources().getColor(com.didiglobal.driver.au.R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(context, com.didiglobal.driver.au.R.attr.driver_color_underline);
        this.context = context;
        initViews();
    }

    public MapModeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondaryColor = context.getResources().getColor(com.didiglobal.driver.au.R.color.driver_color_common_secondary_navy);
        underlineColor = ThemeAttrUtils.getColor(context, com.didiglobal.driver.au.R.attr.driver_color_underline);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with this view as the parent, so the inflated children are attached here and the
     * lookups below search this view.
     */
    private void initViews() {
        View menuItemView = LayoutInflater.from(context).inflate(com.didiglobal.driver.au.R.layout.homepage_fragment_drawer_menu_item_layout, this);

        menuContent = (LinearLayout) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_content);
        leftIcon = (ImageView) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_left_iv);
        titleView = (TextView) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_title);
        tickView = (ImageView) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_tick);
        subtitleView = (TextView) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_subtitle);
        rightTextView = (TextView) menuItemView.findViewById(com.didiglobal.driver.au.R.id.menu_item_right_text);

    }


    /**
     * The listener installed here is the row's only click handling; calling setData again replaces
     * it with one bound to the new item.
     */
    public void setData(final NIndexSettingInfo.MenuItem menuItem) {
        ImageLoader.loadImage(context, leftIcon, menuItem.menuIcon);
        titleView.setText(menuItem.menuTitle);
        subtitleView.setText(menuItem.menuSubTitle);
        rightTextView.setText(menuItem.menuRightText);
        applyMenuStyle(menuItem);

        // The whole row gets the listener, so a tap anywhere on the row is handled.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItem.menuStyle == 0) {
                    // 地图开关状态
                    if (clicked){
                        return;
                    }
                    clicked = true;
                    titleView.setTextColor(underlineColor);
                    leftIcon.setColorFilter(underlineColor);
                    // Ids map to actions: 0 asks for request type 1, 1 asks for request type 0,
                    // and 2 posts (true, false) without touching the stored type. Any other id
                    // only gets the color change above.
                    switch (menuItem.id) {
                        case 0:
                            setMapMode(1);
                            break;
                        case 1:
                            setMapMode(0);
                            break;
                        case 2:
                            EventBus.getDefault().post(new BoolPairHolder(true, false));
                            break;
                    }
                } else if (menuItem.menuStyle == 1) {
                    // 点击跳转
                    if (!TextUtils.isEmpty(menuItem.menuUrl)) {
                        WebUtils.openWebView(context, menuItem.menuUrl, false);
                    } else {
                        DRouter.build(menuItem.menuRouter).start();
                    }
                }
            }
        });
    }

    //地图按钮设置
    private void setMapMode(int mode) {
        // The stored type is compared so that the second flag of the posted pair tells whether
        // anything changed. With stored 0, setMapMode(1) saves 1 and posts (false, true), while
        // setMapMode(0) saves nothing and posts (false, false).
        int originReqType = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType();
        if (originReqType != mode) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(mode);
            EventBus.getDefault().post(new BoolPairHolder(false, true));
        }
        else {
            EventBus.getDefault().post(new BoolPairHolder(false, false));
        }

    }

    /**
     * Style 0 gets the rounded grey background, the tick icon and a visibility check. Style 1
     * clears the background and shows an arrow without touching visibility. Other styles leave
     * background and image as they were.
     */
    private void applyMenuStyle(NIndexSettingInfo.MenuItem menuItem) {
        switch (menuItem.menuStyle) {
            case 0:
                menuContent.setBackgroundResource(com.didiglobal.driver.au.R.drawable.shape_bg_custom_grey_btn_round_6);
                tickView.setImageResource(com.didiglobal.driver.au.R.drawable.global_menu_icon_tick);
                refreshTickState(menuItem);
                break;
            case 1:
                menuContent.setBackground(null);
                tickView.setImageResource(com.didiglobal.driver.au.R.drawable.global_icon_right_arrow);
                break;
        }
    }

    private void refreshTickState(NIndexSettingInfo.MenuItem menuItem) {
        // The 3D state is read live from the map each time a style-0 row is bound, so the tick
        // follows the map's current mode.
        boolean isPassengerOpen = SingleMapBizManager.Companion.getInstance().getMapView().getMapView().getMap().is3DMode();
        // At most one of the three ids is ticked. In 3D only id 2 is ticked. Otherwise id 0 is
        // ticked when the stored type is 1, id 1 when it is 0, and neither when it holds any other
        // value.
        switch (menuItem.id) {
            case 0:
                setTickVisible(!isPassengerOpen && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 1);
                break;
            case 1:
                setTickVisible(!isPassengerOpen && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 0);
                break;
            case 2:
                setTickVisible(isPassengerOpen);
                break;
        }
    }

    private void setTickVisible(boolean visible) {
        tickView.setVisibility(visible ? VISIBLE : GONE);
    }

}
