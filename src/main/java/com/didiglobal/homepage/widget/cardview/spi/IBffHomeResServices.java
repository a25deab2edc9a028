/*
 * Declares the request contract for home resources: the caller sends a body and headers, and the
 * listener receives either a parsed HomeRes or an ErrorResponse with the raw response text.
 */
package com.didiglobal.homepage.widget.cardview.spi;

import com.didiglobal.homepage.widget.cardview.model.HomeRes;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public interface IBffHomeResServices {
    void sendRequest(String postBody, Map<String, Object> header, IResponseListener responseListener);

    class ErrorResponse {
        @SerializedName("errno")
        public int errno = -1;

        @SerializedName("errmsg")
        public String errmsg;
    }

    interface IResponseListener {
        void onReceiveResponse(String originalResponse, HomeRes result);
        void onReceiveError(String originalResponse, ErrorResponse result);
    }
    
}
