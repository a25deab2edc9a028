package com.didichuxing.driver.sdk.app;

/**
 * The signed-in driver as others see them: the nickname and the photo.
 */
public class DriverProfile {

    public final String nickName;
    public final String avatarUrl;

    public DriverProfile(String nickName, String avatarUrl) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }
}
