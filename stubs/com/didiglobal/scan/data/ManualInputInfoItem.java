/*
 * Stand-in for an entry of the scan screen's manual input of the maker's scan library (not
 * served): its action type, whether it shows, its icon and its data (the page it opens).
 */
package com.didiglobal.scan.data;

import java.io.Serializable;

public class ManualInputInfoItem implements Serializable {

    private String type;
    private boolean show;
    private int icon;
    private String data;

    public String getType() {
        return type;
    }

    public void setActionType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setEnabled(boolean show) {
        this.show = show;
    }

    public int getIcon() {
        return icon;
    }

    public void setIconRes(int icon) {
        this.icon = icon;
    }

    public String getData() {
        return data;
    }

    public void setUrl(String data) {
        this.data = data;
    }
}
