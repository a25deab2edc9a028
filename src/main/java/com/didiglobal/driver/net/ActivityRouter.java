/*
 * Answers navigation requests with fixed activity classes: HomePageActivity for ordinary intents
 * and as the target class, SplashActivity for launch intents, and FinishOrderFlutterActivity as
 * the activity class. No method keeps state.
 */
package com.didiglobal.driver.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.biz_flutter.finishorder.FinishOrderFlutterActivity;
import com.didiglobal.driver.core.gsui.main.SplashActivity;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.service_api.bridge.NavigationTarget;

@AutoRegister
public class ActivityRouter implements NavigationTarget {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, HomePageActivity.class);
    }

    @Override
    public Class getTargetClass() {
        return HomePageActivity.class;
    }

    @Override
    public Intent createLaunchIntent(Context context) {
        // Unlike createIntent, a launch intent opens the splash screen rather than the home page.
        return new Intent(context, SplashActivity.class);
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return FinishOrderFlutterActivity.class;
    }
}
