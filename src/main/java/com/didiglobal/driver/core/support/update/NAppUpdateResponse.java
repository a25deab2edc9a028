package com.didiglobal.driver.core.support.update;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the update check: the newest version, where to get it, the texts of the
 * update dialog and whether the update is forced (1).
 */
public class NAppUpdateResponse extends NBaseResponse {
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
