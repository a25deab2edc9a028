/*
 * Gson model of the queue list response. data holds a list of queue entries, a list-page url and a
 * tip, and each entry pairs a receive level name with rows of title and value. The toString
 * methods print the nested content for logging.
 */
package com.didiglobal.driver.component.driverqueue.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

public class NGetQueueListResponse extends NBaseResponse implements Serializable {


    @SerializedName("data")
    public QueueListData data;

    @Override
    public String toString() {
        return "NGetQueueListResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * queueTip is mapped from the response but left out of toString.
     */
    public static class QueueListData {

        @SerializedName("list")
        public List<QueueListItem> mListData;

        @SerializedName("queue_list_url")
        public String url;
        @SerializedName("queue_tip")
        public String queueTip;

        @Override
        public String toString() {
            return "QueueListData{" +
                    "mListData=" + mListData +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * A single queue entry; its toString prints only queueInfo, not receiveLevelName.
     */
    public static class QueueListItem {

        @Override
        public String toString() {
            return "QueueListItem{" +
                    "queueInfo=" + queueInfo +
                    '}';
        }

        @SerializedName("queue_info")
        public List<QueueInfo> queueInfo;

        @SerializedName("receive_level_name")
        public String receiveLevelName;
    }

    /**
     * A title with its value, both kept as the raw strings from the response.
     */
    public static class QueueInfo {

        @Override
        public String toString() {
            return "QueueInfo{" +
                    "title='" + title + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        @SerializedName("title")
        public String title;
        @SerializedName("value")
        public String value;



    }


}
