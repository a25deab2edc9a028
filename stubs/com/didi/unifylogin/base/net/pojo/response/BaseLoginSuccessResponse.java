/*
 * Plain stand-in for the sign-in SDK's answer of a completed sign-in (com.didi.unifylogin.base.net.pojo.response),
 * the maker's sign-in library, not rebuilt: the session's ticket, user and role.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class BaseLoginSuccessResponse extends BaseResponse {
    public String ticket;
    public long uid;
    public int role;
    public String cell;
}
