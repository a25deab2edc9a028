/*
 * Plain stand-in for the sign-in SDK's ListDeleteAccountReasonsResponse (com.didi.unifylogin.base.net.pojo.response), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class ListDeleteAccountReasonsResponse extends BaseLoginSuccessResponse {
    public String subTitle;
    public java.util.List<String> reasons;
    public String title;





    public String getSubTitle() {
        return subTitle;
    }


    public java.util.List<String> getReasons() {
        return reasons;
    }


    public String getTitle() {
        return title;
    }

}
