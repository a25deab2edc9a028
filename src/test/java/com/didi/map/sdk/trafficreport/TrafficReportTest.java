/*
 * Exercises the traffic report module under Robolectric: the category detail screen and its item
 * list, count formatting, the loading dialog, feedback tips from DefaultTrafficReportDelegate, the
 * protobuf report request over HTTP, and the contribution history screen. Shared helpers build a
 * ReportRequest and an accident EventCategory2 with three children. Screens are opened by calling
 * their static start on a host activity, taking the next started intent from its shadow and
 * building the target activity from that intent. The network tests either run a loopback
 * HttpServer or aim at a closed port, polling while idling the main looper until the RequestTask
 * callback fires.
 */
package com.didi.map.sdk.trafficreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.proto.driver_gl.event.EventReportReq;
import com.didi.map.sdk.proto.driver_gl.event.EventReportRes;
import com.didi.map.sdk.trafficreport.contribution.model.HistoryReportItem;
import com.didi.map.sdk.trafficreport.contribution.model.RequestData;
import com.didi.map.sdk.trafficreport.contribution.view.ContributionActivity;
import com.didi.map.sdk.trafficreport.contribution.view.ReportHistoryAdapter;
import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;
import com.didi.map.sdk.trafficreport.feedback.LoadingDialog;
import com.didi.map.sdk.trafficreport.feedback.LoadingDialogHelper;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didi.map.sdk.trafficreport.request.EventRequestManager;
import com.didi.map.sdk.trafficreport.request.RequestTask;
import com.didi.map.sdk.trafficreport.view.secondary.ReportDetailFragment;
import com.didi.map.sdk.trafficreport.view.secondary.TrafficEventDetailActivity;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;
import com.didiglobal.driver.au.R;
import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TrafficReportTest {

    /**
     * Returns a new request on each call, so durations set in one feedback test never carry over
     * to another call.
     */
    private static ITrafficReportDelegate.ReportRequest request() {
        return new ITrafficReportDelegate.ReportRequest()
                .setReportId("order-1")
                .setSource(ITrafficReportDelegate.ReportSource.DRIVER)
                .setSourceType(ITrafficReportDelegate.ReportSourceType.FIXED_ENTRANCE)
                .setTimestamp(42L)
                .setContent("1.0")
                .setExtra("token");
    }

    private static EventCategory2 accidentCategory() {
        // Each child's last argument, 4, 4 and 5, matches a key of the groups map; the expected
        // item layout splits them into a group of two and a group of one.
        EventCategory2 category = new EventCategory2("Accident", new SparseArray<>(), 3, 1, null);
        category.children.add(new EventCategory2("Minor", 1, 11, 4));
        category.children.add(new EventCategory2("Blocking", 2, 12, 4));
        category.children.add(new EventCategory2("Police", 3, 13, 5));
        return category;
    }

    @Test
    public void chosenCategoryOpensTheDetailScreenWithItsItems() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A TreeMap keeps group keys ascending, so group 4's items come before group 5's.
        TreeMap<Integer, String> groups = new TreeMap<>();
        groups.put(4, "What happened");
        groups.put(5, "Who is there");
        ArrayList<EventDetailItem> items = accidentCategory().buildItems(groups);

        TrafficEventDetailActivity.start(host, null, items, "Accident", 3, request());
        // start only sends an intent; the screen is built from that intent on the next lines.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TrafficEventDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TrafficEventDetailActivity> controller =
                Robolectric.buildActivity(TrafficEventDetailActivity.class, started).setup();
        TrafficEventDetailActivity activity = controller.get();
        // Idles the looper so the fragment transaction posted during setup has been committed.
        shadowOf(Looper.getMainLooper()).idle();
        // The detail fragment is registered under its class name as tag.
        ReportDetailFragment fragment = (ReportDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ReportDetailFragment.class.getName());
        assertNotNull(fragment);
        TextView title = activity.findViewById(R.id.txt_title_mid);
        assertEquals("Accident", title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.report_detail_recycleView);
        // The list adapter is expected to hold exactly the items passed to start.
        assertEquals(items.size(), list.getAdapter().getItemCount());

        // recreated, as on rotation: the restored fragment finds its container again
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.report_detail_recycleView);
        // After recreation the new activity's list must show the same number of items.
        assertEquals(items.size(), list.getAdapter().getItemCount());

        // The static stop finishes the currently running detail screen.
        TrafficEventDetailActivity.stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryItemsAreGroupedAndBracketed() {
        TreeMap<Integer, String> groups = new TreeMap<>();
        groups.put(4, "What happened");
        groups.put(5, "Who is there");
        groups.put(9, "Unused group");
        ArrayList<EventDetailItem> items = accidentCategory().buildItems(groups);
        // Records each item's view type in list order for the comparison below.
        int[] types = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            types[i] = items.get(i).getViewType();
        }
        // map entry, group title, first, last, group title, sole, remark
        assertEquals(Arrays.toString(new int[]{6, 1, 2, 4, 1, 5, 7}), Arrays.toString(types));
        // the first item of group 4 with index 1 starts selected
        assertTrue(items.get(2).isSelected());
        assertFalse(items.get(3).isSelected());
    }

    @Test
    public void countsAreShortenedToThousands() {
        // Negative counts clamp to "0", and counts under 1000 print unchanged.
        assertEquals("0", UiUtil.formatCount(-5));
        assertEquals("999", UiUtil.formatCount(999));
        // 1999 gives "1K", so thousands are rounded down rather than to the nearest.
        assertEquals("1K", UiUtil.formatCount(1999));
        assertEquals("99K", UiUtil.formatCount(99000));
        // 120000 gives "99K", so the shortened count is capped there.
        assertEquals("99K", UiUtil.formatCount(120000));
    }

    @Test
    public void loadingDialogShowsTextAndTellsBackPress() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingDialogHelper helper = new LoadingDialogHelper(activity);
        helper.showLoading(false);
        // The loading dialog is read back as the latest dialog the shadow recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.loading_text);
        assertEquals(activity.getString(R.string.GDriver_SelfBuiltNavigation_Load_vKQe), text.getText().toString());

        boolean[] backed = {false};
        // A listener added after the dialog is showing still hears the back press.
        helper.addBackPressedListener(() -> backed[0] = true);
        // One back press both notifies the listener and dismisses the dialog.
        dialog.onBackPressed();
        assertTrue(backed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsAgainAfterItWasDismissed() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingDialogHelper helper = new LoadingDialogHelper(activity);
        helper.showLoading(false);
        Dialog first = ShadowDialog.getLatestDialog();
        helper.dismissLoading();
        assertFalse(first.isShowing());

        // Showing again after dismissal creates a new dialog instead of reshowing the old one.
        helper.showLoading(false);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void userTriggeredTipsShowOnlyWithTitleDescriptionAndOptions() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DefaultTrafficReportDelegate delegate = DefaultTrafficReportDelegate.create(activity, true);
        ITrafficReportDelegate.ReportRequest report = request().setDuration(7L);

        ITrafficReportDelegate.FeedbackRequest untitled = new ITrafficReportDelegate.FeedbackRequest(activity)
                .setDescription("Still there?")
                .setTriggerType(ITrafficReportDelegate.FeedbackTriggerType.TRIGGER_BY_USER)
                .setOptions(Arrays.asList(new ITrafficReportDelegate.FeedbackOption("Yes", 1, 0)));
        // A request without a title is expected to show no dialog at all.
        delegate.showFeedbackWithDismiss(activity, untitled, report, null);
        assertNull(ShadowDialog.getLatestDialog());

        // setTitle returns the same request object, so untitled now carries the title too.
        ITrafficReportDelegate.FeedbackRequest full = untitled.setTitle("Road closed");
        delegate.showFeedbackWithDismiss(activity, full, report, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // clearFeedback dismisses the tips dialog that is showing.
        delegate.clearFeedback();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void engineTriggeredTipsWaitOutTheLeastInterval() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DefaultTrafficReportDelegate delegate = DefaultTrafficReportDelegate.create(activity, true);
        ITrafficReportDelegate.FeedbackRequest tips = new ITrafficReportDelegate.FeedbackRequest(activity)
                .setTitle("Road closed")
                .setDescription("Still there?")
                .setTriggerType(ITrafficReportDelegate.FeedbackTriggerType.TRIGGER_BY_ENGINE)
                .setOptions(Arrays.asList(new ITrafficReportDelegate.FeedbackOption("Yes", 1, 0)));

        delegate.showFeedbackWithDismiss(activity, tips, request().setDuration(1L), null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The first tips are dismissed, so any hold on the next engine event comes from timing,
        // not from a dialog still on screen.
        delegate.clearFeedback();

        // A second engine event right after is held back; one the user asks for is not.
        delegate.showFeedbackWithDismiss(activity, tips, request().setDuration(2L), null);
        // The latest dialog is still the first, so no new dialog was created for the second engine
        // event.
        assertEquals(first, ShadowDialog.getLatestDialog());
        // Switching the same request to user-triggered leaves title, description and options as
        // they were.
        delegate.showFeedbackWithDismiss(activity,
                tips.setTriggerType(ITrafficReportDelegate.FeedbackTriggerType.TRIGGER_BY_USER),
                request().setDuration(3L), null);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportIsPostedAsProtobufAndTheReplyParsed() throws Exception {
        // The handler runs on the server's thread, so the body is handed over through an
        // AtomicReference.
        AtomicReference<byte[]> posted = new AtomicReference<>();
        // Port 0 lets the system pick a free loopback port; the backlog 0 asks for the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            // Reads the whole posted body before answering, so it can be decoded after the reply
            // arrives.
            try (InputStream in = exchange.getRequestBody()) {
                posted.set(in.readAllBytes());
            }
            // The reply is an encoded EventReportRes with ret 0, and its exact length is sent in
            // the headers.
            byte[] body = new EventReportRes.Builder().ret(0).msg("ok").build().toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AtomicReference<Message> reply = new AtomicReference<>();
            boolean[] started = {false};
            EventReportReq req = new EventReportReq.Builder().orderId("order-1").eventType(3).build();
            new RequestTask(req, 1, new EventRequestManager.ResponseCallback() {
                @Override
                public void onStart() {
                    started[0] = true;
                }

                @Override
                public void onFinishToFetch(Message result) {
                    reply.set(result);
                }
            }).execute("http://127.0.0.1:" + server.getAddress().getPort() + "/report");
            // Polls up to 100 times 20 ms, about two seconds, idling the main looper each round so
            // callbacks posted there are delivered.
            for (int i = 0; i < 100 && reply.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(started[0]);
            EventReportRes res = (EventReportRes) reply.get();
            assertEquals(Integer.valueOf(0), res.ret);
            // Decodes the bytes the server received to check that the order id and event type went
            // out unchanged.
            EventReportReq sent = new com.squareup.wire.Wire().parseFrom(posted.get(), EventReportReq.class);
            assertEquals("order-1", sent.orderId);
            assertEquals(Integer.valueOf(3), sent.eventType);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerGivesNoReply() throws Exception {
        // Starts non-null so that the null checked at the end proves the callback ran and set it.
        AtomicReference<Message> reply = new AtomicReference<>(new EventReportRes.Builder().build());
        boolean[] finished = {false};
        // Written as a lambda, so the callback's only abstract method is onFinishToFetch, and
        // onStart has a default body.
        new RequestTask(new EventReportReq.Builder().build(), 1, result -> {
            reply.set(result);
            finished[0] = true;
        }).execute("http://127.0.0.1:1/report");
        // Polls up to 200 times 20 ms, about four seconds, since a failed connect may take longer
        // than a reply.
        for (int i = 0; i < 200 && !finished[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished[0]);
        // A failed request still finishes, and it delivers a null result.
        assertNull(reply.get());
    }

    @Test
    public void contributionScreenOpensWithItsRequest() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContributionActivity.start(host, new RequestData(42L, 2, "1.0", "token"));
        Intent started = shadowOf(host).getNextStartedActivity();
        ContributionActivity activity = Robolectric.buildActivity(ContributionActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.contribution_list);
        // nothing loaded yet: the footer alone
        assertEquals(1, list.getAdapter().getItemCount());
        // The static stop finishes the running contribution screen.
        ContributionActivity.stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyPagesAreAnnouncedAsInsertedAheadOfTheFooter() {
        ReportHistoryAdapter adapter = new ReportHistoryAdapter(RuntimeEnvironment.getApplication(), false);
        int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // The first page of two is announced as inserted at position 0.
        adapter.addItems(Arrays.asList(new HistoryReportItem(), new HistoryReportItem()));
        assertEquals("[0, 2]", Arrays.toString(inserted));
        // A second page lands at position 2, after the earlier items and ahead of the footer.
        adapter.addItems(Arrays.asList(new HistoryReportItem()));
        assertEquals("[2, 1]", Arrays.toString(inserted));
        // Three history items plus the footer.
        assertEquals(4, adapter.getItemCount());
    }
}
