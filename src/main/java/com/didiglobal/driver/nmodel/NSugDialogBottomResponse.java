/*
 * Carries a suggestion dialog's bottom texts: a body string plus confirm and cancel titles, read
 * from the data object.
 */
package com.didiglobal.driver.nmodel;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NSugDialogBottomResponse extends NBaseResponse implements Serializable {

    @SerializedName("data")
    public SugDialogData data;

    /**
     * As a non-static inner class, each instance holds its enclosing response, and Java
     * serialization writes that response along with it.
     */
    public class SugDialogData implements Serializable {
        @SerializedName("common_text")
        public String mCommonText; // 动态文本
        @SerializedName("confirm_title")
        public String mConfirmTitle; // 按钮文本
        @SerializedName("cancel_title")
        public String mCancelTitle; // 按钮文本
    }
}
