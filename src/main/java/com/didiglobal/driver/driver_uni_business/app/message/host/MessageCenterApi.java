package com.didiglobal.driver.driver_uni_business.app.message.host;

import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceData;
import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceItem;

/**
 * What the message center's Flutter page calls on the app (MessageCenterChannel binds it).
 */
public interface MessageCenterApi {

    void initialize();

    /** Answered through the callback once the messages are read. */
    void getAllMessageInfo(ResultCallback<AnnounceData> callback);

    long getUnreadMsgCount();

    void itemClick(AnnounceItem entity);

    void recordTextMsgRead(AnnounceItem textAnnounce);

    void onDestroy();

    void startVoice(AnnounceItem entity);

    void stopVoice(AnnounceItem entity);

    interface ResultCallback<T> {
        void success(T result);
    }
}
