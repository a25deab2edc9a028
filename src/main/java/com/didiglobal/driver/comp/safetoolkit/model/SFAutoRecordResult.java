/*
 * Response model that adds one optional toast text to the fields of the base network response.
 */
package com.didiglobal.driver.comp.safetoolkit.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class SFAutoRecordResult extends NBaseResponse implements Serializable {
    @SerializedName("toast")
    public String toast;
}
