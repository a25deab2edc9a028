/*
 * Lifecycle the serving fragment drives: set up with its view and presenter, forward new intents,
 * then destroy.
 */
package com.didiglobal.driver.main.serving.controller;

import android.content.Intent;
import android.view.View;

import com.didiglobal.driver.main.serving.ServingFlutterFragmentPresenter;

public interface ServingController {

    void onViewCreated(View view, ServingFlutterFragmentPresenter presenter);

    void onDestroy();

    void onNewIntent(Intent intent);

}
