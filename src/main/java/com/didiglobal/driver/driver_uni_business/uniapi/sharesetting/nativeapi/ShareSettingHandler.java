package com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.nativeapi;

/** Called from the Flutter share setting page through ShareSettingChannels. */
public interface ShareSettingHandler {

    // 分享渠道已修改
    void refreshShareChannel(long shareChannel, boolean hasNotSetBefore);

    // 打开选择联系人页面
    void startGetContactsPage();

    // 开始分享行程
    void share(long shareChannel);
}
