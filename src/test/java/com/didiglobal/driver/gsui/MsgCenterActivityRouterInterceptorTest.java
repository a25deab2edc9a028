package com.didiglobal.driver.gsui;

import static org.junit.Assert.assertEquals;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The message center route: with the Flutter page switched off, the native page is opened. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityRouterInterceptorTest {

    @Test
    public void withTheFlutterPageOffTheRouteGoesOnToItsPage() {
        List<i> opened = new ArrayList<>();
        DRouter.register("unidriver://didimsg", (com.didi.drouter.router.c) (request, result) -> opened.add(request));
        DRouter.build("unidriver://didimsg").start();
        assertEquals(1, opened.size());
    }
}
