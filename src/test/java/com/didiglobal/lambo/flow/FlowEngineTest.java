/*
 * Checks FlowEngine against a two-node flow rule loaded from JSON. A listener keeps the result
 * codes reported for flow order_pay. Node keys are then fed through startFlow in order, out of
 * order and repeated. Results may arrive later, so awaitResults polls, draining the main looper,
 * until the expected count is reached.
 */
package com.didiglobal.lambo.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didiglobal.lambo.flow.model.FlowResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A flow rule loaded from JSON: its nodes report as events reach them, in order or not. */
@RunWith(RobolectricTestRunner.class)
public class FlowEngineTest {

    /**
     * Node b lists a among its parents, so pay_done is the step after pay_open within flow
     * order_pay.
     */
    private static final String FLOW = "{\"flowId\":\"order_pay\",\"flowVersion\":\"3\",\"flowDisplayName\":\"order pay\","
            + "\"nodeList\":[{\"nodeId\":\"a\",\"nodeKey\":\"pay_open\",\"isUpload\":true},"
            + "{\"nodeId\":\"b\",\"nodeKey\":\"pay_done\",\"parents\":[\"a\"]}]}";

    /**
     * Filled by the listener in arrival order. JUnit builds a new test instance per test, so it
     * starts empty.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void aFlowReportsItsEntryItsEndAndARepeatedEntry() throws Exception {
        // The engine is obtained through getInstance and initialised with the application before
        // any flow is loaded or started.
        FlowEngine engine = FlowEngine.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        engine.addListener(new ResultListener() {
            @Override
            public void onResult(FlowResult result) {
                if ("order_pay".equals(result.flowId)) {
                    codes.add(result.resultCode);
                }
            }
        });
        engine.loadFlows(FLOW, null);

        engine.startFlow("pay_open");
        engine.startFlow("pay_done");
        awaitResults(2);
        // The entry pay_open yields 2000, and pay_done after it yields 1000, which closes the run.
        assertEquals(Arrays.asList(2000, 1000), codes);

        engine.startFlow("pay_done");
        engine.startFlow("pay_open");
        engine.startFlow("pay_open");
        awaitResults(5);
        // pay_done outside a running flow is dropped; entering twice reports the repeat (2001) and restarts.
        assertEquals(Arrays.asList(2000, 1000, 2000, 2001, 2000), codes);
    }

    /**
     * Waits up to 200 rounds of 10 ms, about two seconds, draining the main looper each round, and
     * stops early once count results are in. It never fails by itself: a shortfall shows up in the
     * assertion that follows.
     */
    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 200 && codes.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
