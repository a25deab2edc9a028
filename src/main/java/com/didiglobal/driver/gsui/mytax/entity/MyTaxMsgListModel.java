/*
 * Gson-mapped response of the tax message list request, extending NBaseResponse with a data object
 * that holds the unread count and the message list. Each MyTaxMsg carries an id, title, content,
 * creation timestamp and read flag; the adapter treats flag 1 as read and 0 as unread.
 */
package com.didiglobal.driver.gsui.mytax.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 新个税消息列表接口返回数据格式
 */
public class MyTaxMsgListModel extends NBaseResponse {

    public MyTaxMsgListModel() {
        super();
    }

    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("unreadNumber")
        public int myTaxMsgUnreadNumber;
        @SerializedName("msgList")
        public List<MyTaxMsg> myTaxMsgList;
    }

    public static class MyTaxMsg implements Serializable {
        @SerializedName("id")
        public Long myTaxMsgId;
        @SerializedName("title")
        public String myTaxMsgTitle;
        @SerializedName("content")
        public String myTaxMsgContent;
        @SerializedName("createDate")
        public Long myTaxMsgPushTime;
        @SerializedName("readFlag")
        private int myTaxMsgIsRead;//已读标记

        public int getReadFlag() {
            return myTaxMsgIsRead;
        }

        public void setReadFlag(int myTaxMsgIsRead) {
            this.myTaxMsgIsRead = myTaxMsgIsRead;
        }
    }

}
