/*
 * Response envelope for queue data: "data" holds a list of queue groups, and each group has a
 * receive level name and a list of queue items with a value and a title. Any level is null when
 * its key is absent, so callers must check getData, getList and getQueueInfo before using them.
 */
package com.didiglobal.driver.home.component.message.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

public final class NGetQueueListResponse extends NBaseResponse {
    @SerializedName("data")
    private QueueListData data;

    public final QueueListData getData() {
        return data;
    }

    public static final class QueueListData {
        @SerializedName("list")
        private List<QueueGroup> mListData;

        public final List<QueueGroup> getList() {
            return mListData;
        }
    }

    public static final class QueueItem {
        @SerializedName("value")
        private String value;

        @SerializedName("title")
        private String title;

        public final String getValue() {
            return value;
        }
    }

    /**
     * Pairs one receive level name with the queue items that belong to it.
     */
    public static final class QueueGroup {
        @SerializedName("queue_info")
        private List<QueueItem> queueInfo;

        @SerializedName("receive_level_name")
        private String receiveLevelName;

        public final List<QueueItem> getQueueInfo() {
            return queueInfo;
        }

        public final String getReceiveLevelName() {
            return receiveLevelName;
        }
    }
}
