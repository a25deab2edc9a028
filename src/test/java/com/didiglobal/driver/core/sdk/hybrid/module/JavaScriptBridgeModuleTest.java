/*
 * Opens a fuel link on GlobalHybridActivity and takes the web view's JavaScriptBridgeModule. It
 * runs three calls in order against one answers list: setCurrentFuelType, chooseFile and
 * reloadPreviousPage. Replies are indexed by arrival, so answers.get(0) is the fuel reply and
 * answers.get(1) is the file reply, and a change in the order of calls shifts those indexes.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.sdk.hybrid.GlobalHybridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages' DidiBridgeAdapter module on the app's web screen: the fuel type that a page sets
 * is the one the gas station map keeps, a picked file goes back to the page, and a page opened for a
 * result can have its opener reload.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeModuleTest {

    @Test
    public void aPageSharesTheFuelTypeGetsItsPickedFileAndReloadsItsOpener() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DRouter.build("https://fleet.example/fuel").putExtra("_global_router_param_is_add_extra_params", false).start(from);
        // Launches the screen from the intent the router started, so the module belongs to this
        // page's web view.
        GlobalHybridActivity web = Robolectric.buildActivity(GlobalHybridActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        JavaScriptBridgeModule bridge = (JavaScriptBridgeModule) web.getWebView().getExportModule(JavaScriptBridgeModule.class);
        List<JSONObject> answers = new ArrayList<>();

        // The fuel type is echoed back to the page and written to MMKV under app_visit_info and
        // gas_station_type, which the test reads with an empty default.
        bridge.setCurrentFuelType(new JSONObject().put("type", "diesel"), args -> answers.add((JSONObject) args[0]));
        assertEquals("diesel", answers.get(0).getString("type"));
        assertEquals("diesel", MmkvHelper.getString("app_visit_info", "gas_station_type", ""));

        bridge.chooseFile(new JSONObject().put("type", "application/pdf"), args -> answers.add((JSONObject) args[0]));
        // chooseFile starts an ACTION_GET_CONTENT picker for a result.
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returning RESULT_OK with a content URI makes the module reply with error_code 0 and the
        // URI string as msg.
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://docs.example/statement.pdf")));
        assertEquals(0, answers.get(1).getInt("error_code"));
        assertEquals("content://docs.example/statement.pdf", answers.get(1).getString("msg"));

        // With a null callback, the effect is the screen's result code, RESULT_OK, which is left
        // for its opener.
        bridge.reloadPreviousPage(new JSONObject(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }
}
