/*
 * Contract for file sharing: showCommonShareWindow opens a share window for a file and reports
 * each chosen share target through its own VoidCallback, alongside byteToFile and deleteFile
 * helpers working on raw bytes or a path.
 */
package com.didi.global.wallet.service.function;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.wallet.service.callback.VoidCallback;

public interface FileShareHelper {
    void showCommonShareWindow(FragmentActivity activity, String shareTitle, String shareDesc, String path, String shareLocalPath,
                               VoidCallback shareToDinnerFriendsCallback, VoidCallback shareToChatFriendsCallback, VoidCallback shareToWechatCallback);
    String byteToFile(byte[] b, String st);
    void deleteFile(String path);
}
