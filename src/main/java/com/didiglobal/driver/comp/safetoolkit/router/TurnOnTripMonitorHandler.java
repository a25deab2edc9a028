/*
 * Router handler that reports monitor state with arguments 1 and 1 while a loading dialog covers
 * the top activity. It posts a Marker event on the default EventBus only when the report succeeds.
 */
package com.didiglobal.driver.comp.safetoolkit.router;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.support.Marker;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.greenrobot.eventbus.EventBus;

public class TurnOnTripMonitorHandler implements c {
    @Override
    public void handle(i routerRequest, j routerResult) {
        FragmentActivity topActivity = BaseRawActivity.getTopActivity();
        com.didi.safetoolkit.util.SfLoadingUtils.showLoading(topActivity, topActivity.getString(R.string.sf_loading), true);
        SafetyToolkitApi.reportMonitorState(1, 1, new ResponseListener<NBaseResponse>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                // Errors just close the loading dialog and post no event, so subscribers hear only
                // of success.
                com.didi.safetoolkit.util.SfLoadingUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String s, NBaseResponse nBaseResponse) {
                com.didi.safetoolkit.util.SfLoadingUtils.dismissLoading();
                // The dialog is dismissed before the event is posted, so subscribers react with it
                // already gone.
                EventBus.getDefault().post(new Marker());
            }
        });
    }
}
