/*
 * Stand-in for the share platforms of the maker's share SDK (not served), by name.
 */
package com.didi.onekeyshare.entity;

public enum SharePlatform {
    FACEBOOK_PLATFORM("facebook"),
    WHATSAPP_PLATFORM("whatsapp"),
    LINE_PLATFORM("line"),
    TWITTER_PLATFORM("twitter"),
    VK_PLATFORM("vk"),
    EMAIL_PLATFORM("email"),
    MESSENGER_PLATFORM("messenger"),
    COPY_LINK_PLATFORM("copy_link"),
    SYSTEM_MESSAGE("system_message"),
    UNKNOWN("unknown");

    private final String name;

    SharePlatform(String name) {
        this.name = name;
    }

    public String platformName() {
        return name;
    }
}
