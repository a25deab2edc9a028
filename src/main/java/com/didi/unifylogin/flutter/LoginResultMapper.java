/*
 * Turns a sign-in answer, or a bare message, into the errno/error map that the Flutter pages read.
 * A result with no server answer carries errno -1.
 */
package com.didi.unifylogin.flutter;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/** The sign-in's answers as the Flutter pages read them: errno and error. */
public final class LoginResultMapper {
    private LoginResultMapper() {
    }

    /**
     * A null response gives errno -1 and a null error; otherwise both values are copied from the
     * response as they are.
     */
    public static Map<String, Object> fromResponse(BaseResponse response) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", response == null ? -1 : response.errno);
        map.put("error", response == null ? null : response.error);
        return map;
    }

    public static Map<String, Object> fromMessage(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", -1);
        map.put("error", message);
        return map;
    }

    /**
     * Gives errno -1 with a null error.
     */
    public static Map<String, Object> defaultError() {
        return fromMessage(null);
    }
}
