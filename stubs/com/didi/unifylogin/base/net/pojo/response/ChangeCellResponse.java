/*
 * Plain stand-in for the sign-in SDK's ChangeCellResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class ChangeCellResponse extends BaseLoginSuccessResponse {



    public String prompt;

}
