/*
 * Stand-in for what the maker's share SDK (not served) shares: the platform, the texts, link and
 * picture, and for messages the phone number and body.
 */
package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

public class OneKeyShareInfo {
    public SharePlatform platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap bitmap;
    public String phone;
    public String smsMessage;
}
