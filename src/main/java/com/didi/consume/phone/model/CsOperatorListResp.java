package com.didi.consume.phone.model;

import java.io.Serializable;

/** The operator list reply: errno 0 on success, else the server's message. */
public class CsOperatorListResp implements Serializable {
    public int errno;
    public String errmsg;
}
