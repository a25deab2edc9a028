/*
 * Plain stand-in for the third-party login library's ThirdPartyLoginBase, the maker's sign-in library, not rebuilt.
 */
package com.didi.thirdpartylogin.base;

public class ThirdPartyLoginBase {

    public String getName() {
        return null;
    }


    public String getChannel() {
        return null;
    }


    public boolean isSupport() {
        return false;
    }


    public void startLogin(android.app.Activity activity, ThirdPartyLoginCallback callback) {
        
    }

}
