/*
 * Plain stand-in for the sign-in SDK's GetEmailInfoResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class GetEmailInfoResponse extends BaseLoginSuccessResponse {



    public String email;


    public int emailStatus;


    public long activationTime;

}
