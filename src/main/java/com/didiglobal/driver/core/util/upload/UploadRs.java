package com.didiglobal.driver.core.util.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The upload server's answer: errno, errmsg and the stored file's data, which FileUploader hands
 * on as JSON.
 */
public class UploadRs implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("data")
    public Object data;
}
