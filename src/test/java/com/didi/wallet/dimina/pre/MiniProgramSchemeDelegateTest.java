/*
 * Checks the scanned mini program flow end to end under Robolectric. The delegate decides which
 * scans it takes, the route starts the docker activity, the docker page loads a local bundle into
 * a container, and pressing back releases that container. Each test gets a new HandledEvents,
 * which is registered on the default EventBus before the test and unregistered after it. The scan
 * helper builds the route's extra data, open starts the route, and opened takes the started intent
 * from the application's shadow so Robolectric can build the activity from it.
 */
package com.didi.wallet.dimina.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.dimina.container.page.ContainerRegistry;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate.ActionType;
import com.didiglobal.scan.event.ScanSchemeHandledEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A scanned mini program: its route opens the docker page, which fetches the bundle and runs it. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramSchemeDelegateTest {

    /**
     * Collects every ScanSchemeHandledEvent posted on the default bus while it is registered, so
     * the delegate test can count them.
     */
    public static class HandledEvents {
        final List<ScanSchemeHandledEvent> events = new ArrayList<>();

        @Subscribe
        public void onHandled(ScanSchemeHandledEvent event) {
            events.add(event);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each method, so each test starts with an empty event
     * list.
     */
    private final HandledEvents handled = new HandledEvents();

    @Before
    public void setUp() {
        // Gives ApplicationContextProvider the Robolectric application before the delegate or the
        // docker page run.
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        // The default bus outlives a test instance, so registering here and unregistering in
        // tearDown keeps one test's events out of the next test's list.
        EventBus.getDefault().register(handled);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(handled);
    }

    private static JsonObject scan(String appUrl) {
        JsonObject data = new JsonObject();
        // Each of these five keys gets the value "<key>-1"; for example appId becomes "appId-1".
        for (String key : new String[]{"appId", "sdkEnv", "sdkUrl", "sdkVersion", "versionId"}) {
            data.addProperty(key, key + "-1");
        }
        // The appUrl carries the bundle location; an empty string makes the scan incomplete for
        // the docker page.
        data.addProperty("appUrl", appUrl);
        return data;
    }

    /** The scan's route, as the delegate opens it (from this test's application). */
    private static void open(JsonObject data) {
        // Started from the application, so the resulting intent is queued on the application's
        // shadow, which is where opened() reads it.
        DRouter.build("starbox://mini/app").putExtra("extraData", data.toString()).start(RuntimeEnvironment.getApplication());
    }

    private Intent opened() {
        // Takes the next queued started intent off the application's shadow, or null if none is
        // queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aScannedMiniProgramIsDownloadedAndRunUntilItsLastPageCloses() throws Exception {
        // A three-byte file in the temporary folder is the bundle, and its file: URI is passed as
        // the appUrl.
        File bundle = folder.newFile("app.zip");
        Files.write(bundle.toPath(), new byte[]{1, 2, 3});
        open(scan(bundle.toURI().toString()));

        // The registry count is compared with this baseline rather than with zero.
        int running = ContainerRegistry.getActiveCount();
        ActivityController<StarBoxDockerActivity> docker = Robolectric.buildActivity(StarBoxDockerActivity.class, opened()).setup();
        // Polls up to 200 times with 10 ms sleeps (about 2 s in total), running main-looper tasks
        // each time, because the container may register after setup returns.
        for (int i = 0; i < 200 && ContainerRegistry.getActiveCount() == running; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one more container is active once the bundle is running.
        assertEquals(running + 1, ContainerRegistry.getActiveCount());
        // Runs any fragment transaction the container posted, so the page fragment is attached at
        // android.R.id.content before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(docker.get().getSupportFragmentManager().findFragmentById(android.R.id.content));

        // Back on the last page finishes the activity, and the active container count drops back
        // to the baseline.
        docker.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(docker.get().isFinishing());
        assertEquals(running, ContainerRegistry.getActiveCount());
    }

    @Test
    public void anIncompleteScanClosesTheDockerPage() {
        // An empty appUrl makes the docker page finish during setup.
        open(scan(""));
        assertTrue(Robolectric.buildActivity(StarBoxDockerActivity.class, opened()).setup().get().isFinishing());
    }

    @Test
    public void aScannedMiniProgramIsHandledAndOtherActionsAndEmptySchemesAreLeftToOtherDelegates() {
        MiniProgramSchemeDelegate delegate = new MiniProgramSchemeDelegate();
        // A matching scheme with the PIX action type is not taken, and neither is an empty scheme
        // with the MINIPROGRAM type; neither call posts an event.
        assertFalse(delegate.handleScheme("starbox://mini/app", ActionType.PIX, null));
        assertFalse(delegate.handleScheme("", ActionType.MINIPROGRAM, null));
        assertTrue(handled.events.isEmpty());
        // Only the MINIPROGRAM type with a non-empty scheme is taken, and it posts exactly one
        // handled event.
        assertTrue(delegate.handleScheme("starbox://mini/app", ActionType.MINIPROGRAM, scan("x")));
        assertEquals(1, handled.events.size());
    }
}
