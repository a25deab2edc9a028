/*
 * Plain stand-in for the sign-in SDK's FaceLoginInfo (com.didi.unifylogin.listener.model), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.listener.model;

public class FaceLoginInfo {

    public void setAccessToken(Object arg0) {
        
    }


    public void setSessionId(Object arg0) {
        
    }

}
