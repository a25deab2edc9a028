/*
 * Models the server response for the drawer's menus: a flat index menu list and a list of sidebar
 * groups, each holding MenuItem rows, filled in by Gson through the SerializedName keys. The int
 * constants are codes that other classes compare against menu ids, group ids and group types.
 * MenuItem also reads and writes a per-item "new" flag in driver preferences, keyed by a fixed
 * prefix plus its id, so the flag stays cleared across restarts. equals and hashCode compare
 * values, including list contents, which lets the drawer view skip rebuilding when an equal
 * response arrives.
 */
package com.didiglobal.driver.component.settingDrawer;

import com.didiglobal.driver.preference.DriverPreferences;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NIndexSettingInfo extends NBaseResponse implements Serializable {

    /**
     * Group id of the map-mode group; the adapter gives rows of this group the switch or
     * exclusive-choice layouts instead of the plain menu row.
     */
    public static final int GROUP_ID_MAP_MODE = 1;
    public static final int MAP_MODE_ORDER_HEAT = 0;
    public static final int MAP_MODE_PRICE_HEAT = 1;
    public static final int MAP_MODE_TRAFFIC = 2;
    /**
     * In a GROUP_ID_MAP_MODE group, either of these two type values makes the adapter use the
     * multi-switch layout (child type 0); any other type in that group gets the exclusive layout.
     */
    public static final int MIX_MAP_TYPE_NO_GUIDE = 1;
    public static final int MIX_MAP_TYPE_HAS_GUIDE = 2;
    public static final int STYLE_SWITCH = 0;
    public static final int STYLE_ARROW = 1;
    public static final int OPEN_RIDE_ID = 8;
    public static final int REWARD_INDEX = 9;
    public static final int TRIP_PICKER = 3;
    public static final int WALLET_ENTRY = 4;
    /**
     * These two ids are excluded in isNewFlagShown, so their rows never report a new flag whatever
     * menuRedFlag holds.
     */
    public static final int GO_HOME_SETTING = 11;
    public static final int ORDER_SETTING_V2 = 12;
    public static final int STAYING_AREA = 14; // 候单区
    public static final int QUESTION_COMPONENT = 15; // 问智题组件
    public static final int GAS_STATION = 20;


    /**
     * Prefix of the preference key; an item with id 12 uses the key "menu_item_new_flag_12".
     */
    private static final String MENU_ITEM_NEW_FLAG = "menu_item_new_flag_";

    @SerializedName("index_menu_group")
    public List<MenuItem> indexMenus;

    @SerializedName("sidebar_menu_group")
    public List<MenuGroup> sideBarMenus;

    @Override
    public String toString() {
        // Starts from the superclass text so that if Gson throws, the exception is swallowed and
        // this fallback is returned.
        String tmp = super.toString();
        try {
            tmp = GsonProvider.getGson().toJson(this);
        } catch (Exception e) {
        }
        return tmp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NIndexSettingInfo that = (NIndexSettingInfo) o;
        // List equality compares element by element using MenuGroup and MenuItem equals; two null
        // lists count as equal.
        return Objects.equals(indexMenus, that.indexMenus) &&
                Objects.equals(sideBarMenus, that.sideBarMenus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(indexMenus, sideBarMenus);
    }

    /**
     * A titled section of the sidebar; groupId and type decide which row layout the adapter uses
     * for its menus.
     */
    public static class MenuGroup implements Serializable {
        @SerializedName("menu_group_id")
        public int groupId;

        @SerializedName("title")
        public String title;

        /**
         * These are this group's own child rows, separate from the top-level index list of the
         * same field name.
         */
        @SerializedName("menus")
        public List<MenuItem> indexMenus;

        @SerializedName("type")
        public int type;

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
        // 夜间模式图标
        @SerializedName("menu_icon_dark")
        public String menuIconDark;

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
         * Only the value 1 lets isNewFlagShown return true.
         */
        @SerializedName("menu_red_flag")
        public int menuRedFlag;

        /**
         * Has no SerializedName; the adapter sets it when this is the sole item of the map-mode
         * group, and it is never set back to false here.
         */
        public boolean isOnlyChild = false;

        /**
         * Has no SerializedName; it takes part in equals and hashCode, so a checked and an
         * unchecked copy of the same item are not equal.
         */
        public boolean isChecked = false;

        /**
         * True only when the server marks the item (menuRedFlag == 1) and the stored flag has not
         * been cleared; the preference defaults to true, so an id never cleared shows its flag.
         * Example: id 9 with menuRedFlag 1 and no stored key returns true; after clearNewFlag
         * stores false it returns false.
         */
        public boolean isNewFlagShown() {
            if (this.id == GO_HOME_SETTING || this.id == ORDER_SETTING_V2) {
                return false;
            }
            String flagKey = MENU_ITEM_NEW_FLAG + this.id;
            return this.menuRedFlag == 1 &&
                    DriverPreferences.getEditor().getBoolean(flagKey, true);
        }

        /**
         * Stores false under the same key, so isNewFlagShown returns false for this id from then
         * on, even if the server keeps sending menuRedFlag 1.
         */
        public void clearNewFlag() {
            String flagKey = MENU_ITEM_NEW_FLAG + this.id;
            DriverPreferences.getEditor().putBooleanAndApply(flagKey, false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MenuItem)) return false;
            MenuItem menuItem = (MenuItem) o;
            // Besides the JSON fields, the local isOnlyChild and isChecked values must match too.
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
            return Objects.hash(id, menuTitle, menuSubTitle, menuRightText,
                    menuIcon, menuIconDark, menuToastText,
                    menuStyle, menuUrl, menuRouter, isDefault, menuRedFlag,
                    isOnlyChild, isChecked);
        }
    }

    @Override
    public List<String> autoResponseChecker(String className) {
        List<String> emptyActionList = new ArrayList<>();
        if (sideBarMenus == null) {
            emptyActionList.add("sidebar_menu_group");
        }
        if (indexMenus == null) {
            emptyActionList.add("index_menu_group");
        }
        return emptyActionList;
    }
}
