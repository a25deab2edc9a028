/*
 * Plain stand-in for the sign-in SDK's CodeMtResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class CodeMtResponse extends BaseLoginSuccessResponse {





    public int code_type;


    public String prompt;


    public boolean voiceSupport;

}
