package com.didi.gsui.router;

import static org.junit.Assert.assertEquals;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The part's routes as the route table joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GsuiRoutesTest {

    @Test
    public void theTripEndRouteIsRedirectedToTheTripEndPageWithItsExtras() {
        List<i> opened = new ArrayList<>();
        DRouter.register("/main/tripEndV2", (com.didi.drouter.router.c) (request, result) -> opened.add(request));

        DRouter.build("/main/tripEnd").putExtra("params_oid", "o-9").start();

        assertEquals(1, opened.size());
        assertEquals("o-9", opened.get(0).a.getString("params_oid"));
    }
}
