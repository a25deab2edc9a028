/*
 * Serializable reply envelope with an error number (default -1), a message and typed data; only
 * the data has a getter.
 */
package com.didiglobal.pay.rcv.net.response;

import java.io.Serializable;

/**
 * @描述 响应数据
 */
public class RCVResponse<T> implements Serializable {
    private int errNo = -1;
    private String errmsg;
    private T data;

    public final T getData() {
        return data;
    }
}
