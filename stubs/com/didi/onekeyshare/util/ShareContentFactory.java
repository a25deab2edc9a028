/*
 * Stand-in for the content builder of the maker's share SDK (not served): the share content of a
 * share info.
 */
package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.share.ShareData;

public final class ShareContentFactory {

    private ShareContentFactory() {
    }

    public static ShareData create(OneKeyShareInfo info) {
        ShareData data = new ShareData();
        data.title = info.title;
        data.content = info.content;
        data.url = info.url;
        data.imageUrl = info.imageUrl;
        data.imagePath = info.imagePath;
        data.bitmap = info.bitmap;
        return data;
    }
}
