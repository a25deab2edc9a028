/*
 * Starts the container with an interceptor before every test, then drives it two ways: native code
 * opening routes through the router, and Dart calling openPage and closePage on the channel. Each
 * test reads the started Intent from Robolectric's shadow to check which screen, extras and flags
 * the router chose. The last test follows which screen the engine's plug-ins are attached to as
 * screens pause, resume and close.
 */
package com.didi.flutter.nacho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.wallet.flutter.wallet_flutter.FlutterResult;
import com.wallet.flutter.wallet_flutter.base.MethodHandlers;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The Flutter container's router and its channel, as the app's pages and Dart use them. */
@RunWith(RobolectricTestRunner.class)
public class NachoRouterTest {

    private Application app;
    /**
     * Last route the interceptor saw. It is reset in setUp, so null means no route reached the
     * interceptor in this test.
     */
    private String intercepted;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        intercepted = null;
        Nacho.with(app).routeInterceptor(new NachoHooks.RouteInterceptor() {
            @Override
            protected boolean interceptRoute(Context context, String route, HashMap<String, Object> parameters) {
                intercepted = route;
                return route.startsWith("driver://");
            }
        }).start();
    }

    @Test
    public void routeOpensItsLaunchersScreenWithTheWholeRouteAndTheParams() {
        Nacho.router().register(new BaseLauncher("/trip_page"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", "o-1");

        // The launcher is matched on the path without its query, while the screen gets the whole
        // route as its initial route and the map as its arguments.
        assertTrue(Nacho.router().open(app, "/trip_page?from=home", params));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NachoFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/trip_page", intent.getStringExtra("_nacho_routerName"));
        // Opening from the application context rather than an activity needs a new task, so the
        // flag must be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NachoFlutterActivity page = Robolectric.buildActivity(NachoFlutterActivity.class, intent).setup().get();
        assertEquals("/trip_page?from=home", page.getInitialRoute());
        assertEquals("o-1", page.getArguments().get("oid"));
        assertTrue(Nacho.get().isReady());
        // A route with a launcher never reaches the interceptor.
        assertNull(intercepted);
    }

    @Test
    public void transparentLauncherOpensTheSeeThroughScreen() {
        BaseLauncher launcher = new BaseLauncher("/float_page");
        launcher.transparent = true;
        Nacho.router().register(launcher);

        // Opens through getRouter().start with no params; the transparent flag alone picks
        // TransActivity.
        Nacho.getRouter().start(app, "/float_page");

        assertEquals(TransActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routesWithoutLauncherGoToTheInterceptor() {
        assertTrue(Nacho.router().open(app, "driver://home"));
        assertEquals("driver://home", intercepted);

        // With no launcher and no claim by the interceptor, open returns false and starts nothing.
        assertFalse(Nacho.router().open(app, "/nowhere"));
        assertEquals("/nowhere", intercepted);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dartOpensPagesFromTheTopScreenAndClosesIt() {
        Nacho.router().register(new BaseLauncher("/next_page"));
        MethodChannel dart = new MethodChannel(Nacho.get().getEngine().getDartExecutor(), Nacho.CHANNEL);
        Map<String, Object> args = new HashMap<>();
        args.put("_nacho_url", "/next_page");

        // The screen is built on the cached engine that the channel uses, making it the top screen
        // that openPage starts from and closePage finishes.
        NachoFlutterActivity top = Robolectric.buildActivity(NachoFlutterActivity.class,
                NachoFlutterActivity.withCachedEngine(NachoFlutterActivity.class).build(app)).setup().get();
        FlutterResult opened = new FlutterResult();
        dart.invokeMethod("openPage", args, opened);
        assertEquals(true, opened.value);
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals("/next_page", intent.getStringExtra("_nacho_routerName"));
        // Started from an activity rather than the application, so no new task is forced.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        dart.invokeMethod("closePage", null, new FlutterResult());
        assertTrue(top.isFinishing());
    }

    @Test
    public void thePageUnderneathGetsThePlugInsBackWhenThePageAboveCloses() {
        Nacho.get().getEngine().getPlugins().add(new MethodHandlers());
        MethodHandlers plugins = (MethodHandlers) Nacho.get().getEngine().getPlugins().get(MethodHandlers.class);
        Intent intent = NachoFlutterActivity.withCachedEngine(NachoFlutterActivity.class).build(app);

        ActivityController<NachoFlutterActivity> first = Robolectric.buildActivity(NachoFlutterActivity.class, intent).setup();
        first.pause();
        ActivityController<NachoFlutterActivity> second = Robolectric.buildActivity(NachoFlutterActivity.class, intent).setup();
        // Once the second screen is set up on the same intent, the plug-in's activity binding
        // points to it.
        assertSame(second.get(), plugins.getActivityBinding().getActivity());

        second.pause();
        first.resume();
        // Resuming the first screen before destroying the second shows that the binding is handed
        // back to the page underneath, not left empty.
        second.stop().destroy();
        assertSame(first.get(), plugins.getActivityBinding().getActivity());

        first.pause().stop().destroy();
        Nacho.get().getEngine().getPlugins().remove(MethodHandlers.class);
    }
}
