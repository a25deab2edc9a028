/*
 * Gson response model for a dialog commit request: top-level errno and errmsg, plus a data object
 * that nests driver_commit, then its data, extension and extension data. errno starts at -1, so a
 * response without that field reads as -1 rather than 0.
 */
package com.didiglobal.driver.core.support.util.dialog.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogCommitModel {

    @SerializedName("data")
    public DriverData driverData;



    /**
     * 返回的errno代码
     */
    @SerializedName("errno") protected int errno = -1;

    /**
     * 服务端返回的错误提示
     */
    @SerializedName("errmsg") protected String errmsg;

    /**
     * http返回的状态码
     */
    protected int httpStatus;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        // The label reads NBaseResponse, and driverData is left out of the output.
        return "NBaseResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", httpStatus=" + httpStatus +
                '}';
    }



    public class DriverData {
        @SerializedName("driver_commit") public DriverCommit driverCommit;

        public DriverData() {
        }
    }


    public class DriverCommit implements Serializable {
        @SerializedName("id") public String id;

        @SerializedName("com_type") public int comType;

        @SerializedName("data") public Data data;

        public DriverCommit() {
        }
    }


    public class Data implements Serializable {
        @SerializedName("url") public String url;

        @SerializedName("extension") public Extension extension;

        public Data() {
        }
    }


    /**
     * Its errno and errmsg are separate from the top-level fields of the same names, which
     * getErrno and getErrmsg return.
     */
    public class Extension implements Serializable {
        @SerializedName("data") public ExtensionData extensionData;

        @SerializedName("errno") public int errno;

        @SerializedName("errmsg") public String errmsg;

        public Extension() {
        }
    }


    public class ExtensionData implements Serializable {
        @SerializedName("toast") public String toast;
        @SerializedName("code") public int code;
        @SerializedName("msg") public String msg;
        /**
         * Here data is a plain string, unlike the object-typed data fields further up.
         */
        @SerializedName("data") public String data;
        @SerializedName("id") public String id;

        public ExtensionData() {
        }
    }
}
