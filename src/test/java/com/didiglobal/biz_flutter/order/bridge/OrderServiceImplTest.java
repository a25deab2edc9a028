/*
 * Checks that OrderServiceImpl forwards each toggle call to its own ServingOrderFlutter channel.
 * The holder registers the order channels on the engine, and a message handler on each method's
 * channel plays the Dart side, recording the method and the first argument value. The five service
 * calls must then show up once each, in call order, with the JSON text passed through unchanged.
 */
package com.didiglobal.biz_flutter.order.bridge;

import static org.junit.Assert.assertEquals;

import com.didiglobal.service_api.toggle2.ToggleService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The order service hands the order in service to the Flutter pages on its channels. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceImplTest {

    /**
     * Filled by the channel handlers in arrival order as "method firstValue".
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void orderActionsReachDartOnTheirChannels() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The holder's channels use this executor, so the handlers set below receive what the
        // service sends.
        OrderChannelHolder.INSTANCE.register(engine.getDartExecutor());
        for (String method : new String[]{"syncCurrentOrder", "syncOrderDetail", "syncTravelList",
                "syncClearCurrentOrder", "showGrabMatchSuccessDialog"}) {
            new BasicMessageChannel<>(engine.getDartExecutor(),
                    "com.didi.flutter.uni_api.ServingOrderFlutter." + method, new StandardMessageCodec())
                    .setMessageHandler((message, reply) -> {
                        Map<?, ?> args = (Map<?, ?>) message;
                        // An empty argument map records only "method " with a trailing space;
                        // otherwise the first value is appended, so enable gives "syncCurrentOrder
                        // {"oid":"o-1"}".
                        received.add(method + " " + (args.isEmpty() ? "" : args.values().iterator().next()));
                        // A reply is sent back so the sending side's call completes.
                        reply.reply(null);
                    });
        }
        // As asserted below, enable, disable, remove, load and clear map to the five channels in
        // the order listed above.
        ToggleService service = new OrderServiceImpl();

        service.enable("{\"oid\":\"o-1\"}");
        service.disable("{\"oid\":\"o-1\",\"status\":4}");
        service.remove("[]");
        service.load();
        service.clear();

        // List equality checks count and order, so each call reached Dart exactly once and before
        // the next call was made.
        assertEquals(List.of("syncCurrentOrder {\"oid\":\"o-1\"}",
                "syncOrderDetail {\"oid\":\"o-1\",\"status\":4}",
                "syncTravelList []",
                "syncClearCurrentOrder ",
                "showGrabMatchSuccessDialog "), received);
    }
}
