/*
 * Describes one push message as a plain Gson-mapped object: each public field is bound to its JSON
 * key by @SerializedName, and the nested static classes hold the popup box, toast and command
 * sections. Every class implements Serializable, so a parsed message and its nested parts can be
 * passed around as one object; none of the classes has logic of its own.
 */
package com.didiglobal.driver.protobuf.model;

import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel;
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description:
 * 包车司机端push消息数据model
 */

public class BuyoutMsgModel implements Serializable {

    @SerializedName("msgType")
    public String msgType;

    @SerializedName("pushTime")
    public long pushTime;

    @SerializedName("msgbox")
    public MsgBoxInfo msgbox;

    @SerializedName("toast")
    public ToastInfo toast;

    @SerializedName("dispatchInfo")
    public BuyoutSchedulingModel.SchedulingInfo dispatchInfo;

    @SerializedName("dispatchInfoList")
    public List<DispatchInfoModel.DispatchInfo> dispatchInfoList;

    @SerializedName("command")
    public CommandInfo command;

    /**
     * 弹窗通知
     */
    public static class MsgBoxInfo implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("tts")
        public boolean tts;
    }

    /**
     * Toast展示
     */
    public static class ToastInfo implements Serializable{
        @SerializedName("content")
        public String content;

        @SerializedName("icon")
        public int icon;
    }

    public static class CommandInfo implements Serializable{
        @SerializedName("type")
        public int type;

        @SerializedName("data")
        public Data data;
    }

    /**
     * Payload of a command; Gson leaves dispatchIds null when the key is absent from the JSON, so
     * readers must check it before iterating.
     */
    public static class Data implements Serializable{
        @SerializedName("dispatchIds")
        public List<String> dispatchIds;
    }
}
