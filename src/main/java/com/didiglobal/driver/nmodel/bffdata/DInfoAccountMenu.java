package com.didiglobal.driver.nmodel.bffdata;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account page's menu ("driver/dInfoAccountMenu"): each row opens its web page, or the list
 * of its sub-menu rows, which is handed on as a Serializable extra.
 */
public class DInfoAccountMenu extends NBaseResponse {

    @SerializedName("menu")
    public ArrayList<MenuItem> menu;

    public static class MenuItem implements Serializable {
        @SerializedName("menu_text")
        public String menu_text;
        @SerializedName("menu_url")
        public String menu_url;
        @SerializedName("sub_menu")
        public ArrayList<SubMenuItem> subMenu;
    }

    /** A row of the account info page; its key says which account change it starts. */
    public static class SubMenuItem implements Serializable {
        @SerializedName("menu_key")
        public String menu_key;
        @SerializedName("menu_text")
        public String menu_text;
        @SerializedName("menu_url")
        public String menu_url;
    }
}
