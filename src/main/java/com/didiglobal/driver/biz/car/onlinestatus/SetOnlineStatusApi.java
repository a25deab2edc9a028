/*
 * Builds the parameter map for a driver/dSetOnlineStatus call and posts it through RequestSender,
 * which reports the result to the given listener.
 */
package com.didiglobal.driver.biz.car.onlinestatus;

import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.garvidor.didi.tnet.RequestSender;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.HashMap;

public class SetOnlineStatusApi {

    private final ThreadType threadType;

    /**
     * Public construction defaults to ThreadType.MAIN; the package-private constructor lets
     * same-package code pick another type.
     */
    public SetOnlineStatusApi() {
        this(ThreadType.MAIN);
    }

    SetOnlineStatusApi(ThreadType type) {
        threadType = type;
    }

    /**
     * Short form with no face data: an empty session id, face code 0 and an empty keeper id.
     */
    public void setOnlineStatus(int onlineStatus, int operationType, int isNeedBlock, ResponseListener<NSetOnlineStatusResponse> listener) {
        setOnlineStatus(onlineStatus, operationType, isNeedBlock, "", 0, "", listener);
    }

    public void setOnlineStatus(int onlineStatus, int operationType, int isNeedBlock, String faceSessionId, int faceCode, String keeperId, ResponseListener<NSetOnlineStatusResponse> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("online_status", onlineStatus);
        params.put("operation_type", operationType);
        params.put("is_need_block", isNeedBlock);
        params.put("face_session_id", faceSessionId);
        // face_code goes out as a string (0 becomes "0") while the other numeric fields stay
        // integers; support_new_listen_mode is always 1.
        params.put("face_code", faceCode + "");
        params.put("keeper_id", keeperId);
        params.put("support_new_listen_mode", 1);
        RequestSender.getInstance().postRequest(true, "driver/dSetOnlineStatus", params, listener);
    }

}
