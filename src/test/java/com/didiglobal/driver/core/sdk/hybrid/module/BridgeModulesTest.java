/*
 * Each test opens a link on GlobalHybridActivity through the router, then calls one exported
 * module method by reflection the same way the page's bridge would. The module name finds the
 * entry in the web view's JavaScript bridge, the method name finds the method, and a callback is
 * appended as the last argument. Callback values collect in answers in arrival order, so answer(0)
 * is the first reply. openPage keeps the screen's controller so that a test can pause and resume
 * the page. Tests that need the network run against a LocalBffServer and wait with idleUntil
 * before they read answers.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didi.onehybrid.bridge.BridgeModuleEntry;
import com.didi.onehybrid.bridge.JsCallback;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.core.sdk.hybrid.GlobalHybridActivity;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureDialog;
import com.didiglobal.pay.paysecure.ui.PaySecureActivity;
import com.didiglobal.pay.paysecure.ui.view.SecureView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bridge modules that the start exports, as a page on the app's web screen calls them: by the
 * module's exported name and the method's name, through the web view's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeModulesTest {

    /**
     * Holds the first value of each callback, or null for an empty reply, in the order received,
     * with one list for each test instance.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * openPage sets this so a test can drive the lifecycle of the screen it opened, and it stays
     * null until then.
     */
    private ActivityController<GlobalHybridActivity> screen;

    private GlobalHybridActivity openPage(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router is started from a throwaway activity that has been set up, and that
        // activity's next started intent becomes the screen's launch intent.
        DRouter.build(url).putExtra("_global_router_param_is_add_extra_params", false).start(from);
        screen = Robolectric.buildActivity(GlobalHybridActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** The page's call: the module exported under the name, made for this page, answers the method. */
    private Object call(GlobalHybridActivity web, String module, String method, Object... args) throws Exception {
        // findModule looks the module up by its exported name, so a test's string must match that
        // name exactly, including the lower-case n in newPageModule.
        BridgeModuleEntry entry = web.getWebView().getJavascriptBridge().findModule(module);
        // Only the first callback value is kept, and an empty reply is recorded as null so that
        // indexes still line up.
        JsCallback callback = values -> answers.add(values.length > 0 ? values[0] : null);
        // copyOf pads the array with one null slot, which the callback then fills, so two
        // arguments a and b become a, b and the callback, in the order of methods that take the
        // callback last.
        Object[] withCallback = java.util.Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = callback;
        // invoke runs on the instance the entry holds for this page, so module state from an
        // earlier call carries over within one test.
        return entry.findMethod(method).invoke(entry.getModuleInstance(), withCallback);
    }

    /**
     * Casts the reply at that index, and the test fails with a ClassCastException if that reply is
     * not a JSONObject.
     */
    private JSONObject answer(int index) {
        return (JSONObject) answers.get(index);
    }

    @Test
    public void businessModuleTellsTheTripEndThatTheReportWasSent() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/report");
        final int[] received = {0};
        // Registers on the screen's LocalBroadcastManager for the action the module is expected to
        // send.
        LocalBroadcastManager.getInstance(web).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("trip_end_continue_process"));
        call(web, "BusinessModule", "customerReportSuccess", new JSONObject());
        // LocalBroadcastManager delivers on the main looper, and idling it runs the pending
        // delivery before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }

    @Test
    public void downloadModuleFetchesThePdfAndOpensItInAViewer() throws Exception {
        // try-with-resources closes the server at the end, and the body it serves begins like a
        // PDF file.
        try (LocalBffServer host = LocalBffServer.answering("%PDF-1.4 statement")) {
            GlobalHybridActivity web = openPage("https://fleet.example/statements");
            call(web, "DownloadModule", "downloadPdf",
                    new JSONObject().put("url", "http://localhost:" + host.port() + "/files/may.pdf?v=2"));
            // Waits for the first reply, and the assertion fails if idleUntil returns before any
            // reply arrives.
            assertTrue(LocalBffServer.idleUntil(() -> !answers.isEmpty()));
            assertEquals(1, answer(0).getInt("success"));
            Intent viewer = shadowOf(web).getNextStartedActivity();
            assertEquals("application/pdf", viewer.getType());
            assertTrue(viewer.getDataString(), viewer.getDataString().endsWith("/may.pdf"));
        }
    }

    @Test
    public void entranceModuleShowsTheShareButtonOnceThePageGaveItsChannels() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/invite");
        // Before initEntrance, showEntrance leaves the right title view out of the title bar.
        call(web, "EntranceModule", "showEntrance", new JSONObject());
        assertTrue(web.getTitleRightView().getParent() != web.getTitleBar());
        // Once initEntrance has given one shareWhatsApp button, the same showEntrance call puts
        // the view in the title bar and makes it visible.
        call(web, "EntranceModule", "initEntrance", new JSONObject()
                .put("buttons", new org.json.JSONArray().put(new JSONObject().put("type", "shareWhatsApp"))));
        call(web, "EntranceModule", "showEntrance", new JSONObject());
        assertEquals(web.getTitleBar(), web.getTitleRightView().getParent());
        assertEquals(android.view.View.VISIBLE, web.getTitleRightView().getVisibility());
    }

    @Test
    public void imageModuleAnswersAScreenshotOfThePage() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/receipt");
        call(web, "ImageModule", "screenshot", new JSONObject().put("save", 0));
        assertEquals(0, answer(0).getInt("errno"));
        // The result field is Base64 text, and decoding it to a non-empty array shows that image
        // data came back with errno 0.
        assertTrue(Base64.decode(answer(0).getString("result"), Base64.DEFAULT).length > 0);
    }

    @Test
    public void newPageModuleOpensThePageForAResultAndHandsItsDataBack() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/vehicles");
        call(web, "newPageModule", "openNewPage", new JSONObject().put("url", "https://fleet.example/vehicles/add"));
        ShadowActivity.IntentForResult next = shadowOf(web).getNextStartedActivityForResult();
        // openNewPage starts another GlobalHybridActivity for a result with request code 111.
        assertEquals(111, next.requestCode);
        assertEquals(GlobalHybridActivity.class.getName(), next.intent.getComponent().getClassName());
        // The result's data extra is a JSON string, and its plate field comes back as a field of
        // the page's first reply.
        shadowOf(web).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "{\"plate\":\"ABC-123\"}"));
        assertEquals("ABC-123", answer(0).getString("plate"));
    }

    @Test
    public void requestModuleAsksBeforeTheDriverStopsListening() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/break");
        // The driver is online before the call, so closing the request has to ask first.
        CarStatusManager2.getInstance().setOnline(true);
        call(web, "RequestModule", "closeCarRequest", new JSONObject().put("content", "Stop?")
                .put("okButtonContent", "Stop").put("cancelButtonContent", "Keep"));
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Cancel leads to a reply with statCode 1 and leaves the driver online.
        asked.findViewById(R.id.cancel_btn).performClick();
        assertEquals(1, answer(0).getInt("statCode"));
        assertTrue(CarStatusManager2.getInstance().isOnline());
    }

    @Test
    public void runningStateModuleTellsThePageWhenItGoesToTheBackAndComesBack() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/live");
        // One call subscribes the page, then pause and resume produce two replies in order:
        // appState 1 on going to the back and 0 on coming back.
        call(web, "RunningStateModule", "viewIsBackground", new JSONObject());
        screen.pause();
        screen.resume();
        assertEquals(1, answer(0).getInt("appState"));
        assertEquals(0, answer(1).getInt("appState"));
    }

    @Test
    public void shareModuleSendsTheTextAsAMessage() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/refer");
        call(web, "ShareModule", "shareSMS", new JSONObject().put("phone", "0400111222").put("content", "Join me"));
        Intent sms = shadowOf(web).getNextStartedActivity();
        // Only the sms_body extra is checked here.
        assertEquals("Join me", sms.getStringExtra("sms_body"));
    }

    @Test
    public void swapCarModuleKeepsTheNewCarForThisSession() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/cars");
        // The key is the car number to keep.
        call(web, "SwapCarModule", "changeUserCar", new JSONObject().put("key", "ABC-123"));
        // The store name is PREF_SWAP_CAR_NAME followed by the session's login time, so a new
        // login reads a different store and the swapped car holds only for this session.
        assertEquals("ABC-123", StorageFactory.create(SwapCarModule.PREF_SWAP_CAR_NAME
                + SessionInfo.getInstance().getLoginTime()).getString(SwapCarModule.PREF_SWAP_CAR_DEF_CAR_NO, ""));
    }

    @Test
    public void arrearsImageIsSavedToTheAlbumThroughTheBridgeAdapter() throws Exception {
        try (LocalBffServer host = LocalBffServer.answering("PNG-bytes")) {
            GlobalHybridActivity web = openPage("https://fleet.example/arrears");
            call(web, "DidiBridgeAdapter", "saveImageToPhotoAlbum",
                    new JSONObject().put("url", "http://localhost:" + host.port() + "/bill/arrears.png?sig=1"));
            assertTrue(LocalBffServer.idleUntil(() -> !answers.isEmpty()));
            // On this path statCode comes back as the string "0", not as a number.
            assertEquals("0", answer(0).getString("statCode"));
            // Files are matched by the .png ending, so the saved name follows the URL's path and
            // not its ?sig=1 query.
            File[] saved = StorageUtils.getStorageDir("download/Pic").listFiles((dir, name) -> name.endsWith(".png"));
            assertEquals(1, saved.length);
        }
    }

    @Test
    public void payPasswordOfAPageShowsTheServersReasonForAWrongOneAndGivesTheTokenOfTheRightOne() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/pay");
        // The first answer is errno 1 with a message that the pay screen is expected to show.
        try (LocalBffServer server = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":1,\"errmsg\":\"Wrong password, 2 tries left\"}")) {
            // The module starts PaySecureActivity, and the test builds that screen from the intent
            // the application started and drives its password field.
            call(web, "DidiBridgeAdapter", "setOrVerifyPayPwd", new JSONObject().put("source_id", "4")
                    .put("scene", "CHECK_OUT").put("pay_session_id", "ps-1").put("pay_amount", "R$ 12.00"));
            ActivityController<PaySecureActivity> host = Robolectric.buildActivity(PaySecureActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            PaySecureActivity pay = host.get();
            SecureView password = pay.findViewById(R.id.secure_view);
            TextView hint = pay.findViewById(R.id.tv_hint);

            // Six digits set on the SecureView send a verify request, and the server's errmsg
            // appears in the hint.
            password.setText("111111");
            assertTrue(LocalBffServer.idleUntil(() -> hint.length() > 0));
            assertEquals("Wrong password, 2 tries left", hint.getText().toString());
            // The verify request goes to /pwdapi/verify/correctness, with pay_session_id sent as
            // notify_key and a password field in the body.
            LocalBffServer.Request verify = server.nextRequest();
            assertTrue(verify.path, verify.path.endsWith("/pwdapi/verify/correctness"));
            assertTrue(verify.body, verify.body.contains("notify_key=ps-1") && verify.body.contains("password="));
            // A wrong password sends no reply to the page, so the driver can try again on the same
            // screen.
            assertTrue(answers.isEmpty());

            // Changes the server's answer before the second attempt to errno 0 with a token.
            server.answer("{\"errno\":0,\"data\":{\"token\":\"pay-token-1\"}}");
            password.setText("258036");
            assertTrue(LocalBffServer.idleUntil(() -> !answers.isEmpty()));
            // The page gets result_code 4 with the token from the server's data, and the pay
            // screen finishes.
            assertEquals(4, answer(0).getInt("result_code"));
            assertEquals("pay-token-1", answer(0).getString("pay_token"));
            assertTrue(pay.isFinishing());
            // Runs the rest of the lifecycle so the screen is torn down before the server closes.
            host.pause().stop().destroy();
        }
    }

    @Test
    public void russiaMapNavigationOffersTheNavigationAppsForThePagesDestination() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Fine location permission, an enabled GPS provider and one simulated fix give the
        // location SDK a position to read.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the location SDK's manager is one a process: it reads this test's application, as in a new process
        com.didichuxing.bigdata.dp.locsdk.g.a(app);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.60);
        fix.setLongitude(37.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        GlobalHybridActivity web = openPage("https://fleet.example/depot");
        // No dialog exists before the call, so the dialog checked afterward must be one the call
        // opened.
        assertNull(ShadowDialog.getLatestDialog());
        // callHandler takes the handler name and its JSON, with the callback appended third.
        call(web, "DidiBridgeAdapter", "callHandler", "openLocalNavigation",
                new JSONObject().put("latitude", 55.75).put("longitude", 37.62).put("destName", "Depot"));
        // Idling the main looper runs any work the call posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCameraRefusedForGoodIsNotAskedForAgain() throws Exception {
        GlobalHybridActivity web = openPage("https://fleet.example/documents");
        // With source 2 the module first shows the privacy_camera disclosure.
        call(web, "ImageModule", "chooseImage", new JSONObject().put("source", 2));
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDisclosureDialog disclosure = (PrivacyDisclosureDialog) web.getSupportFragmentManager().findFragmentByTag("privacy_camera");
        // Accepting the disclosure leads to a permission request with code 120 after the 400 ms
        // idled below.
        disclosure.getView().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(120, asked.requestCode);

        // The denial comes back with the same code and permissions as the request.
        web.onRequestPermissionsResult(120, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // assertSame shows that the denial caused no new permission request.
        assertSame(asked, shadowOf(web).getLastRequestedPermission());
    }
}
