/*
 * Checks that a refresh through RefreshServiceProxy sends Dart one "init" call on the container's
 * channel, carrying the package name and a language. A recording handler replaces the channel's
 * handler on the container's shared engine for the length of the test. The finally block puts the
 * activity controller back, so later users of that engine get it again.
 */
package com.didiglobal.biz_flutter.channel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.flutter.nacho.Nacho;
import com.didiglobal.driver.core.services.RefreshServiceProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A refresh (the sign-out's first step) reaches the registry's refresh service, which hands Dart the
 * app's info again on the container's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class NachoInitNativeTest {

    @Test
    public void aRefreshHandsDartTheAppsInfoAgain() {
        // The engine belongs to the container singleton, so it is shared beyond this test.
        BinaryMessenger messenger = Nacho.get().getEngine().getDartExecutor();
        List<MethodCall> toDart = new ArrayList<>();
        MethodChannel channel = new MethodChannel(messenger, Nacho.CHANNEL);
        // Records each call and never answers its result.
        channel.setMethodCallHandler((call, result) -> toDart.add(call));
        try {
            RefreshServiceProxy.getInstance().refresh();

            // Exactly one call shows the refresh sent init once and did so before returning.
            assertEquals(1, toDart.size());
            assertEquals("init", toDart.get(0).method);
            Map<?, ?> info = (Map<?, ?>) toDart.get(0).arguments;
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.get("pkg"));
            assertNotNull(info.get("lang"));
        } finally {
            // Restores the controller even when an assertion fails.
            channel.setMethodCallHandler(Nacho.get().getActivityController());
        }
    }
}
