/*
 * Gson model for the BFF update response, whose update fields sit under a data object.
 * toAppUpdateResponse flattens it into the NAppUpdateResponse shape that UpgradeManager reads.
 */
package com.didiglobal.driver.core.support.update;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NBffAppUpdateResponse extends NBaseResponse implements Serializable {

    @SerializedName("data")
    public UpdateData date;

    /**
     * errno and errmsg are always copied. The seven update fields are copied only when data was
     * present; otherwise they keep whatever a new NAppUpdateResponse holds.
     */
    public NAppUpdateResponse toAppUpdateResponse() {
        NAppUpdateResponse result = new NAppUpdateResponse();
        result.setErrmsg(this.errmsg);
        result.setErrno(this.errno);
        if (date != null) {
            result.mVersion = date.mVersion;
            result.mIgnoreBtn = date.mIgnoreBtn;
            result.mIsForce = date.mIsForce;
            result.mUpdateBtn = date.mUpdateBtn;
            result.mUpdateMsg = date.mUpdateMsg;
            result.mUpdateTitle = date.mUpdateTitle;
            result.mUpdateurl = date.mUpdateurl;
        }
        return result;
    }

    public static class UpdateData {
        @SerializedName("version")
        public String mVersion;

        @SerializedName("update_url")
        public String mUpdateurl;

        @SerializedName("update_title")
        public String mUpdateTitle;

        @SerializedName("update_btn")
        public String mUpdateBtn;

        @SerializedName("ignore_btn")
        public String mIgnoreBtn;

        @SerializedName("update_msg")
        public String mUpdateMsg;
    
        @SerializedName("is_force")
        public int mIsForce;
    }

}
