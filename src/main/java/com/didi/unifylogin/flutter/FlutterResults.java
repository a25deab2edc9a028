package com.didi.unifylogin.flutter;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;

import java.util.Map;

/** The same answers for the Flutter pages under the name the phone change uses (see LoginResultMapper). */
public final class FlutterResults {
    private FlutterResults() {
    }

    public static Map<String, Object> fromResponse(BaseResponse response) {
        return LoginResultMapper.fromResponse(response);
    }

    public static Map<String, Object> fromMessage(String message) {
        return LoginResultMapper.fromMessage(message);
    }
}
