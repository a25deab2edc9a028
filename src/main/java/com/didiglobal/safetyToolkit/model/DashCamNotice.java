/*
 * Gson model for a dashcam_status value; isDashcamOn compares it with STATUS_ON, so STATUS_OFF or
 * any other value reads as off.
 */
package com.didiglobal.safetyToolkit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashCamNotice implements Serializable {
    public static int STATUS_ON = 1;
    public static int STATUS_OFF = 2;


    @SerializedName("dashcam_status")
    public int status;

    // 黑匣子是否在录制中
    public boolean isDashcamOn() {
        return status == STATUS_ON;
    }
}
