/*
 * Registers one app plug-in at a time on a fresh FlutterEngine's messenger. It then calls that
 * plug-in's handlers on channels named com.didi.flutter.uni_api. followed by the API and method,
 * using the standard message codec. Replies are read from the result key of the map each handler
 * sends back. Each test then checks the app state that the call changed or read: the serial order
 * id, a local broadcast, the charging flags, the route plan list and the shake switch.
 */
package com.didiglobal.driver.gsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.gsui.common.CommonApiPlugin;
import com.didiglobal.driver.gsui.fee.FeePlugin;
import com.didiglobal.driver.gsui.more.settings.flutter.FlutterChannelRegistrar;
import com.didiglobal.driver.gsui.settings.SettingsPlugin;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didiglobal.driver.gsui.routing.RoutingChannelPlugin;
import com.didiglobal.driver.gsui.wallet.WalletChannelPlugin;
import com.didiglobal.driver.order.broad.BroadOrderConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's Flutter plug-ins of the settings, wallet, fee and trip pages, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {

    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
    }

    @Test
    public void walletAsksWhetherTheOrderIsASerialOne() {
        new WalletChannelPlugin().registerChannels(messenger);
        // An empty serial order id must read as not serial, and o-7 must read as serial.
        BroadOrderConfig.getInstance().saveSerialOrderId("");
        assertEquals(false, dart("OrderInfoUniNative.isSerial"));
        BroadOrderConfig.getInstance().saveSerialOrderId("o-7");
        assertEquals(true, dart("OrderInfoUniNative.isSerial"));
    }

    @Test
    public void paymentMethodChangeIsToldToTheApp() {
        List<Intent> told = new ArrayList<>();
        // The receiver is registered before the plug-in is called, so the broadcast can reach it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("action_modify_payment_method"));
        new FlutterChannelRegistrar().registerChannels(messenger);

        dart("PayUniNative.sendPaymentMethodChangedBroadcast");
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, told.size());
    }

    @Test
    public void feePageGetsAnEmptyHelpLinkWithoutASession() {
        new FeePlugin().registerChannels(messenger);
        // With no session, the help link comes back as an empty string rather than null.
        assertEquals("", dart("AppConfigUniNative.helpCenterH5Url"));
    }

    @Test
    public void chargingFollowsTheTripThatFlutterStartsAndEnds() {
        new CommonApiPlugin().registerChannels(messenger);
        dart("ChargeServiceUniNative.beginCharge");
        assertTrue(TripFlowState.isOrderExitFlagSet());
        // Each getBoolean default is the opposite of the expected value. So each check passes only
        // if beginCharge and endCharge actually wrote daemon_service, first as true and then as
        // false.
        assertTrue(ServingPreference.getInstance().getBoolean("daemon_service", false));

        dart("ChargeServiceUniNative.endCharge");
        assertFalse(TripFlowState.isOrderExitFlagSet());
        assertFalse(ServingPreference.getInstance().getBoolean("daemon_service", true));
    }

    @Test
    public void carpoolMapPlanFromFlutterReachesTheRoutePlanLoader() {
        new SettingsPlugin().registerChannels(messenger);
        Map<String, Object> args = new HashMap<>();
        // Two orders in the JSON must give two route entries in the same order, so the second
        // entry carries oid o-2.
        args.put("json", "[{\"oid\":\"o-1\"},{\"oid\":\"o-2\"}]");
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.CarpoolServingMapUniNative.updateSCTX", new StandardMessageCodec())
                .send(args, r -> { });
        assertEquals(2, RoutePlanLoader.getRouteList().size());
        assertEquals("o-2", RoutePlanLoader.getRouteList().get(1).mOid);
    }

    @Test
    public void voiceSettingsKeepTheShakeSwitchWhereTheSettingsPageReadsIt() {
        new RoutingChannelPlugin().registerChannels(messenger);
        Map<String, Object> args = new HashMap<>();
        args.put("enabled", true);
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.NoticeUniNative.setShakeEnabled", new StandardMessageCodec())
                .send(args, r -> { });
        // The switch is checked both in ImConfigPreferences and back through getShakeEnabled, so
        // the setter and the getter must use the same stored value.
        assertTrue(ImConfigPreferences.getInstance().isShakeSwitchOn());
        assertEquals(true, dart("NoticeUniNative.getShakeEnabled"));
    }

    /**
     * Sends an empty argument map and returns the reply map's result entry. The reply is read
     * right after send returns. A handler that has not answered by then leaves reply[0] null, and
     * the get call then throws NullPointerException.
     */
    private Object dart(String method) {
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api." + method, new StandardMessageCodec())
                .send(new HashMap<String, Object>(), r -> reply[0] = r);
        return ((Map<?, ?>) reply[0]).get("result");
    }
}
