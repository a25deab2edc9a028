/*
 * Wallet home view contract: the host creates the view from a bundle, forwards lifecycle calls and
 * activity results, and configures the back button and bottom offset.
 */
package com.didi.payment.base.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface    IWalletHomeDelegate {

    View onCreateView(Bundle bundle);

    void setArguments(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onDestroy();

    void requestData();

    void configBack(boolean show, View.OnClickListener listener);

    void configBottom(int bottom);

}
