/*
 * Server response model for home-screen menus, filled by Gson from snake_case JSON keys into left,
 * right and bottom menu lists plus grouped sidebar menus. MenuGroup and MenuItem define value
 * equality over their fields, so two whole responses can be compared with equals;
 * SettingDrawerView uses this to skip rebuilding when unchanged data arrives. MenuItem also keeps
 * a per-item new flag in DriverPreferences, keyed by menu id, which clearNewFlag turns off
 * persistently.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import com.didiglobal.driver.preference.DriverPreferences;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 首页菜单数据，由服务端下发
 */
public class NIndexSettingInfoV2 extends NBaseResponse implements Serializable {
    /**
     * Numeric codes compared against server-sent ids. Within this class only GO_HOME_SETTING and
     * ORDER_SETTING_V2 are read, as the two menu ids exempt from the new flag.
     */
    public static final int GROUP_ID_MAP_MODE = 1;
    public static final int MAP_MODE_ORDER_HEAT = 0;
    public static final int MAP_MODE_PRICE_HEAT = 1;
    public static final int MAP_MODE_TRAFFIC = 2;
    public static final int GO_HOME_SETTING = 11;
    public static final int ORDER_SETTING_V2 = 12;
    public static final int GAS_STATION = 20;
    public static final int HOME_MAP_REPORT = 21;
    public static final int MAP_MODE_TRAFFIC_REPORT = 22;

    public static final int TRIP_PICKER = 3;
    public static final int WALLET_ENTRY = 4;
    public static final int REWARD_INDEX = 9;
    public static final int OPEN_RIDE_ID = 8;
    public static final int QUESTION_COMPONENT = 15;
    public static final int STAYING_AREA = 14;

    public static final int STYLE_SWITCH = 0;
    public static final int STYLE_ARROW = 1;

    // 地图样式
    public static final int MIX_MAP_TYPE_NO_GUIDE = 1; // 非引导样式
    public static final int MIX_MAP_TYPE_HAS_GUIDE = 2; // 引导样式

    /**
     * Gson leaves any of these lists null when its key is missing from the JSON, so readers must
     * handle null as well as empty.
     */
    @SerializedName("index_menu_left_group")
    public List<MenuItem> indexLeftMenus;

    @SerializedName("index_menu_right_group")
    public List<MenuItem> indexRightMenus;

    @SerializedName("index_menu_bottom_group")
    public List<MenuItem> indexBottomMenus;

    /**
     * SettingDrawerView treats a null or empty sideBarMenus as no data and falls back to its
     * cached copy.
     */
    @SerializedName("sidebar_menu_group")
    public List<MenuGroup> sideBarMenus;

    public static class MenuGroup implements Serializable {
        @SerializedName("menu_group_id")
        public int groupId;

        @SerializedName("menus")
        public List<MenuItem> indexMenus;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public int type;

        /**
         * Compares all four fields. The list comparison works element by element through
         * MenuItem.equals, and hashCode uses the same four fields so the two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MenuGroup)) return false;
            MenuGroup menuGroup = (MenuGroup) o;
            return groupId == menuGroup.groupId &&
                    type == menuGroup.type &&
                    Objects.equals(title, menuGroup.title) &&
                    Objects.equals(indexMenus, menuGroup.indexMenus);
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupId, title, indexMenus, type);
        }
    }

    /**
     * Prefix of the preference key for each item's new flag; for menu id 7 the key is
     * menu_item_new_flag_7.
     */
    private static final String MENU_ITEM_NEW_FLAG = "menu_item_new_flag_";

    /**
     * 菜单项
     */
    public static class MenuItem implements Serializable {

        @SerializedName("menu_id")
        public int id;

        @SerializedName("menu_title")
        public String menuTitle;

        @SerializedName("menu_sub_title")
        public String menuSubTitle;

        @SerializedName("menu_right_text")
        public String menuRightText;

        @SerializedName("menu_icon")
        public String menuIcon;

        @SerializedName("menu_icon_dark")
        public String menuIconDark;

        @SerializedName("menu_bubble_show")
        public boolean menuBubbleShow = false;

        @SerializedName("menu_bubble_text")
        public String menuBubbleText;

        @SerializedName("menu_toast_text")
        public String menuToastText;

        @SerializedName("menu_style")
        public int menuStyle;

        @SerializedName("menu_h5_url")
        public String menuUrl;

        @SerializedName("menu_router_android")
        public String menuRouter;

        @SerializedName("is_default")
        public int isDefault;

        /**
         * Only the value 1 allows isNewFlagShown to return true.
         */
        @SerializedName("menu_red_flag")
        public int menuRedFlag;

        /**
         * Neither this field nor isChecked has a SerializedName, so Gson maps them by field name.
         * Both take part in equals and hashCode, so checking an item makes it unequal to a freshly
         * parsed copy.
         */
        public boolean isOnlyChild = false;

        public boolean isChecked = false;

        /**
         * Always false for the two exempt ids. For any other id it requires menuRedFlag 1 and a
         * stored flag that is missing or true. For example, id 5 with menuRedFlag 1 reports true
         * until clearNewFlag stores false under menu_item_new_flag_5.
         */
        public boolean isNewFlagShown() {
            if (id == GO_HOME_SETTING || id == ORDER_SETTING_V2) {
                return false;
            }
            String key = MENU_ITEM_NEW_FLAG + id;
            return menuRedFlag == 1
                    && DriverPreferences.getEditor().getBoolean(key, true);
        }

        public void clearNewFlag() {
            String key = MENU_ITEM_NEW_FLAG + id;
            // Writes false under the same key that isNewFlagShown reads, so the flag stays hidden
            // even if later responses still send menuRedFlag 1.
            DriverPreferences.getEditor().putBooleanAndApply(key, false);
        }

        /**
         * Compares every field except menuBubbleShow and menuBubbleText, so items that differ only
         * in bubble data are equal. hashCode covers the same fourteen fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MenuItem)) return false;
            MenuItem menuItem = (MenuItem) o;
            return id == menuItem.id &&
                    menuStyle == menuItem.menuStyle &&
                    isDefault == menuItem.isDefault &&
                    menuRedFlag == menuItem.menuRedFlag &&
                    isOnlyChild == menuItem.isOnlyChild &&
                    isChecked == menuItem.isChecked &&
                    Objects.equals(menuTitle, menuItem.menuTitle) &&
                    Objects.equals(menuSubTitle, menuItem.menuSubTitle) &&
                    Objects.equals(menuRightText, menuItem.menuRightText) &&
                    Objects.equals(menuIcon, menuItem.menuIcon) &&
                    Objects.equals(menuIconDark, menuItem.menuIconDark) &&
                    Objects.equals(menuToastText, menuItem.menuToastText) &&
                    Objects.equals(menuUrl, menuItem.menuUrl) &&
                    Objects.equals(menuRouter, menuItem.menuRouter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, menuTitle, menuSubTitle, menuRightText, menuIcon, menuIconDark, menuToastText, menuStyle, menuUrl, menuRouter, isDefault, menuRedFlag, isOnlyChild, isChecked);
        }

    }

    /**
     * If Gson serialization throws, the exception is swallowed and the superclass string is
     * returned instead.
     */
    @Override
    public String toString() {
        String result = super.toString();
        try {
            result = GsonProvider.getGson().toJson(this);
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
     * of this class. Only the four menu lists are compared, and no inherited response fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NIndexSettingInfoV2 that = (NIndexSettingInfoV2) o;
        return Objects.equals(indexLeftMenus, that.indexLeftMenus) &&
                Objects.equals(indexRightMenus, that.indexRightMenus) &&
                Objects.equals(indexBottomMenus, that.indexBottomMenus) &&
                Objects.equals(sideBarMenus, that.sideBarMenus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(indexLeftMenus, indexRightMenus, indexBottomMenus, sideBarMenus);
    }
}
