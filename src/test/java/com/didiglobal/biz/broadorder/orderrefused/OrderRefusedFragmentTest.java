/*
 * Tests the refused page inside the broadcast order page. Each test routes to "/main/broadOrder",
 * attaches that group fragment, and moves its view model to the Refused state. It then waits until
 * the page's failed rate request shows up as a toast, and hands the page's presenter a prepared
 * refusal rate. Two things pick where the rate goes: the education switch written into the Apollo
 * store, and whether the rate carries a reject result. The page can draw the punishment steps
 * itself, pass the rate to a without-duty page, or move on to the 3.0 page. The group's view model
 * is shared state, and assertions read its state live data to see where the page went.
 */
package com.didiglobal.biz.broadorder.orderrefused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.drouter.api.DRouter;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.driver.broadorder.orderpage.pojo.RejectMsg;
import com.didichuxing.driver.broadorder.orderpage.pojo.RejectRule;
import com.didiglobal.biz.broadorder.auorderappointmoderrefuse.AuOrderAppointModeRefuseFragment;
import com.didiglobal.biz.broadorder.orderappointmoderefuse.OrderAppointModeRefuseFragment;
import com.didiglobal.biz.broadorder.vm.OrderRefusePageAction;
import com.didiglobal.biz.broadorder.orderappointmoderefuse.OrderAppointModeRefuseFragmentV3;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The refused page that the broadcast order page routes to when the driver refused an order ("/broadorder/refused"). */
@RunWith(RobolectricTestRunner.class)
public class OrderRefusedFragmentTest {

    /**
     * A fresh host, group fragment and view model are built before every test, so no page state
     * carries from one test to the next.
     */
    private FragmentActivity host;
    private Fragment group;
    private BroadOrderViewModel viewModel;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment[] routed = new Fragment[1];
        // The router hands the built fragment back through a callback. The one-slot array lets the
        // lambda write it out, because a lambda may only capture effectively final locals.
        DRouter.build("/main/broadOrder").putExtras(new Bundle()).start(host, result -> routed[0] = result.f());
        group = routed[0];
        // commitNow attaches the group at once, so its view and child fragment manager exist
        // before the view model is read and child pages are shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group, "/main/broadOrder").commitNow();
        // The view model is scoped to the group fragment. The assertions depend on the child pages
        // reporting their state changes to this same instance.
        viewModel = new ViewModelProvider(group).get(BroadOrderViewModel.class);
    }

    private OrderRefusedFragment showRefusedPage() throws Exception {
        Bundle args = new Bundle();
        // The order id "o-5" goes in with the Refused state. The without-duty test checks that it
        // is carried on in the next state's bundle.
        args.putString("oid", "o-5");
        // The page asks the server for the refusal rate; that answer (here a failure, told as a
        // toast) is in before the test hands the page its rate.
        try (LocalBffServer server = LocalBffServer.answering(null)) {
            // The try block closes the local server once the toast has been seen. The page built
            // by this state change is then read from the container below.
            viewModel.updateState(new BroadOrderState.Refused(), args);
            assertTrue(LocalBffServer.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        }
        // The cast holds only because the Refused state puts an OrderRefusedFragment in the
        // group's container.
        return (OrderRefusedFragment) group.getChildFragmentManager().findFragmentById(R.id.broad_order_container);
    }

    /**
     * Writes the Apollo toggle for the reject education into the SDK's shared preferences, with
     * show_reject_education set to 1 or 0. It then initialises the SDK so the toggle is read.
     * commit is synchronous, so the value is stored before init runs.
     */
    private static void educationShown(boolean shown) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().putString("driver_reject_order_block_education",
                "{\"allow\":true,\"params\":{\"show_reject_education\":" + (shown ? 1 : 0) + "}}").commit();
        ApolloSdk.init(app);
    }

    /**
     * Builds a successful rate (errno 0) with duty 1, a refusal rate of 35 and three reject rules.
     * The first test expects 35 to be shown as "35%" and the three rules as three step rows.
     */
    private static NAssignDealRate rate() {
        NAssignDealRate rate = new NAssignDealRate();
        rate.setErrno(0);
        rate.duty = 1;
        rate.mRejectDealRate = 35;
        rate.mRejectTitle = "2 refusals today";
        rate.rejectMsg = new RejectMsg("Refusals this week", 1, 1, Arrays.asList(
                new RejectRule("1-2", "Warning", 1), new RejectRule("3-4", "1 hour offline", 1), new RejectRule("5+", "1 day offline", 0)));
        return rate;
    }

    /**
     * Education on: the refused page draws the rate itself. Keep driving then closes the broadcast
     * order page.
     */
    @Test
    public void refusedPageShowsThePunishmentStepsAndOffersOfflineWhenTheCurrentStepPunishes() throws Exception {
        educationShown(true);
        OrderRefusedFragment page = showRefusedPage();

        ((OrderRefusedPresenter) page.getPresenter2()).onDealRate(rate());

        View root = page.getView();
        assertEquals("35%", ((TextView) root.findViewById(R.id.order_refused_percent)).getText().toString());
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.order_refused_steps)).getChildCount());
        // The offline option is expected visible for this rate's rules.
        assertEquals(View.VISIBLE, root.findViewById(R.id.order_refused_offline).getVisibility());

        root.findViewById(R.id.order_refused_keep_driving).performClick();
        // Clicking keep driving is expected to post Close to the shared view model.
        assertTrue(viewModel.getStateLiveData().getValue() instanceof BroadOrderState.Close);
    }

    /**
     * Education off: the presenter posts RefusedWithoutDuty and leaves the rate in its companion
     * slot for the next page to pick up.
     */
    @Test
    public void withoutDutyOrEducationTheRateIsHandedToTheWithoutDutyPage() throws Exception {
        educationShown(false);
        OrderRefusedFragment page = showRefusedPage();
        NAssignDealRate rate = rate();

        ((OrderRefusedPresenter) page.getPresenter2()).onDealRate(rate);

        assertTrue(viewModel.getStateLiveData().getValue() instanceof BroadOrderState.RefusedWithoutDuty);
        // assertSame checks the very object passed in is parked, not a copy.
        assertSame(rate, OrderRefusedPresenter.Companion.getDealRate());
        // The next state's bundle keeps the oid given with the Refused state.
        assertEquals("o-5", viewModel.getStateLiveData().getValue().getBundle().getString("oid"));

        // The without-duty page (Australia's own, or the general one) takes the handed rate instead of asking again.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper above lets the state change commit the next page into the same
        // container.
        Fragment next = group.getChildFragmentManager().findFragmentById(R.id.broad_order_container);
        assertTrue(next instanceof AuOrderAppointModeRefuseFragment || next instanceof OrderAppointModeRefuseFragment);
        // The text is the rate's mRejectTitle, showing the next page used the parked rate.
        assertEquals("2 refusals today", ((TextView) next.getView().findViewById(R.id.txt_order_refuse_detail)).getText().toString());
        // After the next page takes the rate, the slot reads null again, so a later page cannot
        // pick up a stale rate.
        assertEquals(null, OrderRefusedPresenter.Companion.getDealRate());
    }

    /**
     * A non-null rejectResult, even an empty one, sends the rate to the V3 page instead.
     */
    @Test
    public void withTheNewRejectPageOnTheRateGoesToThe3Point0PageWhereKeepDrivingClosesTheOrder() throws Exception {
        educationShown(false);
        OrderRefusedFragment page = showRefusedPage();
        NAssignDealRate rate = rate();
        rate.rejectResult = new NAssignDealRate.RejectResult();

        ((OrderRefusedPresenter) page.getPresenter2()).onDealRate(rate);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment next = group.getChildFragmentManager().findFragmentById(R.id.broad_order_container);
        assertTrue(next instanceof OrderAppointModeRefuseFragmentV3);

        next.getView().findViewById(R.id.btn_order_appoint_refuse_confirm).performClick();
        BroadOrderState state = viewModel.getStateLiveData().getValue();
        assertTrue(state instanceof BroadOrderState.Close);
        // Confirming on the V3 page closes the broadcast order page. It records KEEP_DRIVING by
        // enum name under "params_order_refuse_page_quit_action".
        assertEquals(OrderRefusePageAction.KEEP_DRIVING.name(), state.getBundle().getString("params_order_refuse_page_quit_action"));
    }

    /**
     * The V3 page's confirm button shows rejectResult.buttonInfo.btnConfirm, here "Keep going".
     */
    @Test
    public void the3Point0PageLabelsItsConfirmButtonWithTheRejectResultsText() throws Exception {
        educationShown(false);
        OrderRefusedFragment page = showRefusedPage();
        NAssignDealRate rate = rate();
        rate.rejectResult = new NAssignDealRate.RejectResult();
        rate.rejectResult.headerInfo = new NAssignDealRate.RejectResult.HeaderInfo();
        rate.rejectResult.buttonInfo = new NAssignDealRate.ButtonInfo2();
        rate.rejectResult.buttonInfo.btnConfirm = "Keep going";

        ((OrderRefusedPresenter) page.getPresenter2()).onDealRate(rate);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment next = group.getChildFragmentManager().findFragmentById(R.id.broad_order_container);
        assertEquals("Keep going", ((TextView) next.getView().findViewById(R.id.btn_order_appoint_refuse_confirm)).getText().toString());
    }
}
