package com.didi.consume.phone.model;

import java.io.Serializable;

/** The default phone number reply: errno 0 with the user's number in data, else the server's message. */
public class CsDefaultPhoneNumberResp implements Serializable {
    public int errno;
    public String errmsg;
    public String data;
}
