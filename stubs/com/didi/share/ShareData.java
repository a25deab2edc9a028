/*
 * Stand-in for the content a platform share of the maker's share SDK (not served) carries.
 */
package com.didi.share;

import android.graphics.Bitmap;

public class ShareData {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap bitmap;
}
