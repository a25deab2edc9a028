/*
 * Router handler that starts location sharing. It shows a loading dialog on the top activity and
 * calls the share API. On success it hands the returned data to the share dispatcher and posts a
 * Marker event on the default EventBus.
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
import com.didiglobal.safetyToolkit.model.DShareLocationData;
import com.didiglobal.safetyToolkit.share.ShareDispatcher;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.greenrobot.eventbus.EventBus;

public class TripShareHandler implements c {
    @Override
    public void handle(i routerRequest, j routerResult) {
        FragmentActivity topActivity = BaseRawActivity.getTopActivity();
        // The loading dialog stays up until one of the callbacks below dismisses it.
        com.didi.safetoolkit.util.SfLoadingUtils.showLoading(topActivity, topActivity.getString(R.string.sf_loading), true);
        SafetyToolkitApi.startShareLocation(new ResponseListener<DShareLocationData>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                // On failure only the loading dialog is closed; no share happens and no event is
                // posted.
                com.didi.safetoolkit.util.SfLoadingUtils.dismissLoading();
            }

            @Override
            public void onSuccess(String s, DShareLocationData dShareLocationData) {
                com.didi.safetoolkit.util.SfLoadingUtils.dismissLoading();
                ShareDispatcher.dispatchShareData(dShareLocationData);
                // Posted after dispatching, so subscribers get the event once sharing has been
                // handed off.
                EventBus.getDefault().post(new Marker());
            }
        });
    }
}
