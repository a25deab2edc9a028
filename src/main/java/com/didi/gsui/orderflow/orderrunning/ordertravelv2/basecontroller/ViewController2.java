/*
 * Declares what a host calls on a view controller: creation with a root view and presenter,
 * destruction, new intents and key-down handling.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickPresenter;

public interface ViewController2 {

    void onCreate(View view, GoPickPresenter controller);

    void onDestroy();

    void onNewIntent(Intent intent);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
