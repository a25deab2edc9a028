/*
 * Opens WithdrawManageDialogV2 the way Flutter does: a BasicMessageChannel message goes to the
 * page channel that WithdrawChannelPlugin registers on a FlutterEngine's Dart executor. The
 * message carries a JSON string of title, button labels and a menu of channels, plus a callback
 * name. The dialog's answer comes back on the callback channel, whose handler collects each
 * message in events. The tests check the sheet's title and row count, that Done and Cancel close
 * it and report data "0" under cb-1, that Cancel restores the default selection, and that a null
 * menu entry still confirms.
 */
package com.didiglobal.driver.main.wallet.withdrawmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStacks;
import com.didiglobal.driver.gsui.withdraw.WithdrawChannelPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The withdraw method sheet that Flutter's wallet page opens through the page channel. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawManageDialogTest {

    private BinaryMessenger messenger;
    /**
     * Messages received on the callback channel, in arrival order; each test reads only the first.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Tracking starts first and an activity is created next; the sheet is opened later without
        // any activity passed in.
        ActivityStacks.trackThisApplication();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // The Dart executor serves as the binary messenger, shared by the plugin and the test's
        // channels, so the test's sends reach the plugin's handlers in-process.
        messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        new WithdrawChannelPlugin().registerChannels(messenger);
        // The handler never calls reply; it only records the message.
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.UniCallbackManager.callback_channel",
                new StandardMessageCodec()).setMessageHandler((message, reply) -> events.add(message));
    }

    @Test
    public void walletPageOpensTheSheetWithItsMethods() {
        // Bank is the default here and wallet is not.
        WithdrawManageDialogV2 dialog = open("\"1\"", "\"0\"");

        assertTrue(dialog.isShowing());
        assertEquals("Withdraw to", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Both menu entries become rows.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycler_view_withdraw_methods)).getAdapter().getItemCount());
    }

    @Test
    public void doneWithoutAChangeConfirmsToFlutterAndCloses() {
        WithdrawManageDialogV2 dialog = open("\"1\"", "\"0\"");

        dialog.findViewById(R.id.tv_done).performClick();

        assertFalse(dialog.isShowing());
        // The callback message is a map whose data and callbackName are checked; cb-1 is the name
        // sent under callback in args.
        assertEquals("0", ((Map<?, ?>) events.get(0)).get("data"));
        assertEquals("cb-1", ((Map<?, ?>) events.get(0)).get("callbackName"));
    }

    @Test
    public void cancelAfterPickingAnotherRowRestoresTheDefault() {
        // Wallet, row 1, is the default, and the test then picks row 0.
        WithdrawManageDialogV2 dialog = open("\"0\"", "\"1\"");
        RecyclerView list = dialog.findViewById(R.id.recycler_view_withdraw_methods);

        list.getChildAt(0).performClick();
        // Runs anything the row click posted, so the pick is in place before Cancel.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("0", ((Map<?, ?>) events.get(0)).get("data"));
        WithdrawMethodListAdapter adapter = (WithdrawMethodListAdapter) list.getAdapter();
        // After Cancel the adapter's selection is back on the default row 1, not on the tapped row
        // 0.
        assertEquals(1, adapter.getSelectedPosition());
    }

    @Test
    public void doneWithANullEntryInTheMenuConfirmsTheDefault() {
        // The menu's first element is JSON null; the dialog must still open and Done must still
        // report.
        WithdrawManageDialogV2 dialog = openMenu("[null,{\"channel_id\":\"wallet\",\"menu_text\":\"Wallet\",\"is_default_channel\":\"1\"}]");

        dialog.findViewById(R.id.tv_done).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("0", ((Map<?, ?>) events.get(0)).get("data"));
    }

    /**
     * Builds a two-entry menu; each argument is spliced in raw, so quoted values such as "1"
     * arrive as JSON strings.
     */
    private WithdrawManageDialogV2 open(String firstDefault, String secondDefault) {
        return openMenu("[{\"channel_id\":\"bank\",\"menu_text\":\"Bank\",\"is_default_channel\":" + firstDefault + "},"
                + "{\"channel_id\":\"wallet\",\"menu_text\":\"Wallet\",\"is_default_channel\":" + secondDefault + "}]");
    }

    /**
     * The payload's data is itself a JSON string, not a nested map; it sits under map, and the
     * callback name sits under callback.
     */
    private WithdrawManageDialogV2 openMenu(String menu) {
        String data = "{\"title\":\"Withdraw to\",\"cancel_btn_title\":\"Cancel\",\"done_btn_title\":\"Done\","
                + "\"menu\":" + menu + "}";
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        Map<String, Object> args = new HashMap<>();
        args.put("map", map);
        args.put("callback", "cb-1");
        // The reply is ignored; the dialog is found afterwards as Robolectric's latest dialog.
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PageUniNative.openPaymentPage",
                new StandardMessageCodec()).send(args, reply -> { });
        // Idles the main looper so any work posted while handling the message runs before the
        // dialog is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the latest dialog is of another kind, the cast fails the test with a
        // ClassCastException; a null passes through.
        return (WithdrawManageDialogV2) dialog;
    }
}
