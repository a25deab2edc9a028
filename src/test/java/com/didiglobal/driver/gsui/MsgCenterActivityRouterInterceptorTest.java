package com.didiglobal.driver.gsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The message center route: with the Flutter page switched off, the native announce list
 * (DidiMsgActivity) opens with its list.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityRouterInterceptorTest {

    /** The store is a process-wide singleton: drop one that an earlier test bound to its own application. */
    @Before
    public void forgetTheAnnounceStoreOfEarlierTests() throws Exception {
        java.lang.reflect.Field instance = com.didiglobal.driver.database.AnnounceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withTheFlutterPageOffTheRouteOpensTheAnnounceList() {
        DRouter.build("unidriver://didimsg").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DidiMsgActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DidiMsgActivity> controller = Robolectric.buildActivity(DidiMsgActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().findViewById(R.id.list));
    }
}
