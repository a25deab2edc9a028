/*
 * Plain stand-in for the sign-in SDK's VerifyCodeResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class VerifyCodeResponse extends BaseLoginSuccessResponse {





    public String access_token;

}
