/*
 * Plain stand-in for the sign-in SDK's answer envelope (com.didi.unifylogin.base.net.pojo.response),
 * the maker's sign-in library, not rebuilt: errno 0 is success, error the server's text.
 */
package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int errno = -1;
    public String error;
    public String requestid;
}
