/*
 * Drives the native handlers of the uni_api message channels the way Dart calls them. Each test
 * binds one registrar onto a fresh engine's Dart executor and sends an argument map through the
 * dart helper. It then checks both the reply map's "result" entry and the app-wide singleton or
 * preference store that the handler changed. The helper reads its reply as soon as send returns,
 * so each assertion can follow its call directly. Online status and last-online time live in
 * process-wide singletons, so tearDown resets them after every test.
 */
package com.didiglobal.biz_flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.driver.pricing.PricingFunctionLoader;
import com.didiglobal.biz_flutter.channel.module.eventbus.BroadcastChannelRegistrar;
import com.didiglobal.biz_flutter.config.ConfigUniRegistrar;
import com.didiglobal.biz_flutter.flag.FlagUniRegistrar;
import com.didiglobal.biz_flutter.flag.impl.FlagUniNativeImpl;
import com.didiglobal.biz_flutter.misc.MiscUniRegistrar;
import com.didiglobal.biz_flutter.channel.modules.location.LocationChannel;
import com.didiglobal.biz_flutter.online.OnlineUniRegistrar;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.order.broad.BroadOrderConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The uni_api channels that the app's registrars bind, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class UniChannelsTest {

    /**
     * Shared by the registrar under test and the dart helper; each test gets a new engine, so no
     * test sees handlers bound by another.
     */
    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
    }

    @After
    public void tearDown() {
        // The online test changes these through the channel, and they outlive the test's
        // application; resetting them means a later test starts offline with no last-online time.
        CarStatusManager2.getInstance().setOnline(false);
        DriverPreferences.getInstance().setLastOnlineTime(0L);
    }

    @Test
    public void orderFilterFromFlutterTurnsTheNativeFlagOffUntilRemoved() {
        new FlagUniRegistrar().registerChannels(messenger);

        // Adding master-1 turns the flag off. Adding master-2 and then removing master-1 turns it
        // back on, even though master-2 was never removed.
        dart("OrderFilterUniNative.addOrderFilter", "key", "master-1");
        assertFalse(FlagUniNativeImpl.Companion.getInstance().isEnabled());
        dart("OrderFilterUniNative.addOrderFilter", "key", "master-2");
        dart("OrderFilterUniNative.removeOrderFilter", "key", "master-1");
        assertTrue(FlagUniNativeImpl.Companion.getInstance().isEnabled());
    }

    @Test
    public void flutterCacheReadsTheAppsSettingsAndKeepsTheSerialOrderApart() {
        new ConfigUniRegistrar().registerChannels(messenger);

        // An ordinary key is written to ImConfigPreferences, and getString reads it back under
        // "result".
        dart("CacheUniNative.setString", "key", "night_theme", "value", "auto");
        assertEquals("auto", ImConfigPreferences.getInstance().getString("night_theme", ""));
        assertEquals("auto", ((Map<?, ?>) dart("CacheUniNative.getString", "key", "night_theme")).get("result"));

        // serial_orderid goes to BroadOrderConfig instead. After "stale" is written straight into
        // ImConfigPreferences, getString still answers "o-42", so reads of this key come from
        // BroadOrderConfig.
        dart("CacheUniNative.setString", "key", "serial_orderid", "value", "o-42");
        assertEquals("o-42", BroadOrderConfig.getInstance().getSerialOrderId());
        ImConfigPreferences.getInstance().putString("serial_orderid", "stale");
        assertEquals("o-42", ((Map<?, ?>) dart("CacheUniNative.getString", "key", "serial_orderid")).get("result"));
    }

    @Test
    public void flutterReadsThePricingModeThatTheAppKeeps() {
        new MiscUniRegistrar().registerChannels(messenger);
        // Mode 0 reads as false and mode 1 as true; no other modes are exercised.
        PricingFunctionLoader.PricingModeStore.setPricingMode(0);
        assertEquals(false, ((Map<?, ?>) dart("ProductUniNative.isPriceMode")).get("result"));
        PricingFunctionLoader.PricingModeStore.setPricingMode(1);
        assertEquals(true, ((Map<?, ?>) dart("ProductUniNative.isPriceMode")).get("result"));
    }

    @Test
    public void flutterSetsAndReadsTheDriversOnlineStatus() {
        new OnlineUniRegistrar().registerChannels(messenger);

        // The boolean under "isOnline" sets CarStatusManager2, and isOnline reports that same
        // state back.
        dart("OnlineUniNative.setOnline", "isOnline", true);
        assertTrue(CarStatusManager2.getInstance().isOnline());
        assertEquals(true, ((Map<?, ?>) dart("OnlineUniNative.isOnline")).get("result"));
        dart("OnlineUniNative.setOnline", "isOnline", false);
        assertEquals(false, ((Map<?, ?>) dart("OnlineUniNative.isOnline")).get("result"));
    }

    @Test
    public void flutterGetsTheCitysUtcOffsetAndZeroWhenThereIsNone() throws Exception {
        // The store is process-wide and the start already made it on an earlier test's application:
        // this test starts on its own, as a fresh process does.
        java.lang.reflect.Field instance = com.didiglobal.driver.core.support.util.CityIdUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; clearing it makes the next use build
        // the store again on this test's application.
        instance.set(null, null);
        new LocationChannel().registerChannels(messenger);

        // With no saved offset the answer is 0. The codec may decode a small integer as Integer or
        // Long, so the value is read as a Number.
        assertEquals(0L, ((Number) ((Map<?, ?>) dart("LocationUniNative.getUtcOffset")).get("result")).longValue());
        // The offset is saved as the text "-180", and commit writes it before the next call reads
        // it; the channel then answers the number -180.
        RuntimeEnvironment.getApplication().getSharedPreferences("city_id_config", 0).edit()
                .putString("location_utc_offset", "-180").commit();
        assertEquals(-180L, ((Number) ((Map<?, ?>) dart("LocationUniNative.getUtcOffset")).get("result")).longValue());
    }

    @Test
    public void flutterEventWithNonTextValuesStillReachesTheAppsReceivers() {
        new BroadcastChannelRegistrar().registerChannels(messenger);
        // A one-slot array lets the anonymous receiver hand the delivered intent back to the test.
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("order_refresh"));

        // The model JSON carries a string field and a number field; only the string extra is
        // checked, which shows the numeric value does not stop delivery.
        dart("EventbusUniNative.postEventWithModelString", "key", "order_refresh", "modelString", "{\"orderId\":\"o-7\",\"count\":2}");
        // The local broadcast is delivered through the main looper, so received[0] stays null
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("o-7", received[0].getStringExtra("orderId"));
    }

    /**
     * Builds the argument map from alternating keys and values, so ("key", "night_theme") becomes
     * {key=night_theme}; an odd count would read past the end of the array. It sends on
     * "com.didi.flutter.uni_api." plus the method name and returns whatever reply arrived before
     * send returned, or null if none did.
     */
    private Object dart(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api." + method, new StandardMessageCodec())
                .send(args, r -> reply[0] = r);
        return reply[0];
    }
}
