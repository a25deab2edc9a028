package com.didi.safetoolkit.api;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * What the safety toolkit asks of the host app for its pages: the app's package, opening a link,
 * a confirm dialog, and the recording state and auto-record setting.
 */
public interface SfDialogService {

    String getAppPackage();

    /** A null or empty url opens the host's own default page, if it has one. */
    void openUrl(String url);

    void showConfirmDialog(FragmentActivity activity, String title, String content, String posText, String negText,
                           View.OnClickListener positiveBtnListener);

    void onRecordStateChanged(boolean show);

    void setAutoRecordEnabled(boolean addCustomTemp);
}
