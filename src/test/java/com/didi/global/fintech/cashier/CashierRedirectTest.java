/*
 * Checks the app-to-app redirect under Robolectric. A handler given an "app_to_app_redirect"
 * action starts the redirect screen from a host activity. The test then rebuilds that screen from
 * the captured intent, with its status changed to "open_fail", and checks the fallback layout and
 * which control closes it.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.core.GlobalCashierRedirectActivity;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierAppToAppRedirectActionHandler;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CashierRedirectTest {

    @Test
    public void aThirdAppsPayOpensTheRedirectScreenWhichOffersTheBanksAppWhenItCannotOpenIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CashierAction action = new CashierAction();
        action.setAction("app_to_app_redirect");
        CashierActionData data = new CashierActionData();
        data.setRedirectUrl("bank://pay");
        action.setActionData(data);
        new GlobalCashierAppToAppRedirectActionHandler().handle(host, host, action, new CashierParam(), "u1");

        // getNextStartedActivityForResult only sees launches made with startActivityForResult, so
        // handle must start the screen that way; otherwise started is null and the next line
        // throws.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GlobalCashierRedirectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("open", started.intent.getStringExtra(GlobalCashierRedirectActivity.ARGS_STATUS));

        // Copying the captured intent keeps every other extra the handler put in. Only the status
        // changes, from "open" to "open_fail", so the screen gets the same arguments as a real
        // launch whose bank app could not be opened.
        Intent failed = new Intent(started.intent).putExtra(GlobalCashierRedirectActivity.ARGS_STATUS, "open_fail");
        GlobalCashierRedirectActivity screen = Robolectric.buildActivity(GlobalCashierRedirectActivity.class, failed).setup().get();
        // In the "open_fail" state the download button shows, while the brand view and the loading
        // container are hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.v_brand).getVisibility());
        assertEquals(screen.getString(R.string.Fintech_Payment_openbanking_KoCh_aHAf),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_loading_container).getVisibility());

        // Back is ignored in this state and the screen stays open. Only the header back icon
        // finishes it, with RESULT_CANCELED.
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        screen.findViewById(R.id.iv_header_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
