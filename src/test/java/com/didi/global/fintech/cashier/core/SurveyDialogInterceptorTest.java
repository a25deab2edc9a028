/*
 * Tests SurveyDialogInterceptor through the DRouter service registry. A test may register its own
 * SurveyDialogProvider under "cashier_survey_dialog". It then calls intercept with three callbacks
 * that record their position, and checks which callback ran and what the provider was asked to
 * show. The app's CashierSurveyDialogProvider is put back after each test, so a provider from one
 * test does not reach the next.
 */
package com.didi.global.fintech.cashier.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.global.fintech.cashier.core.interceptor.SurveyDialogInterceptor;
import com.didi.global.wallet.service.callback.ResultCallback;
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData;
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogConfig;
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider;
import com.didi.payment.commonsdk.surveydialog.CashierSurveyDialogProvider;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didiglobal.driver.common.Views;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The survey that the cashier may show as the user leaves: shown once, else the flow goes on. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDialogInterceptorTest {

    /**
     * Returns one fixed object from getSurveyDialog and records whatever show receives. A test can
     * then confirm by identity that the interceptor showed exactly the dialog the provider built.
     * Reports and survey lookups do nothing.
     */
    static class Provider implements SurveyDialogProvider {
        final Object dialog = new Object();
        Object shown;

        @Override
        public Object getSurveyDialog(int scene, CommonSurveyDialogData data, ResultCallback<SurveyDialogConfig> a,
                ResultCallback<SurveyDialogConfig> b, ResultCallback<SurveyDialogConfig> c, ResultCallback<SurveyDialogConfig> d,
                ResultCallback<SurveyDialogConfig> e, ResultCallback<SurveyDialogConfig> f, ResultCallback<SurveyDialogConfig> g,
                ResultCallback<SurveyDialogConfig> h) {
            return dialog;
        }

        @Override
        public void reportSurvey(CommonSurveyDialogData data, String action) {
        }

        @Override
        public void getSurveyInfo(String qid, ResultCallback<CommonSurveyDialogData> onSuccess) {
        }

        @Override
        public void show(Object dialog, Activity activity) {
            shown = dialog;
        }
    }

    /**
     * Positions of the intercept callbacks (0, 1 or 2) in the order they ran, across all intercept
     * calls in one test.
     */
    private final List<Integer> slots = new ArrayList<>();

    /**
     * Builds a Kotlin callback that appends i to slots and returns Unit, so the order of calls can
     * be asserted as a plain list.
     */
    private Function1<Intent, Unit> slot(int i) {
        return intent -> {
            slots.add(i);
            return Unit.INSTANCE;
        };
    }

    @Before
    public void loadTheRouteTable() {
        DRouter.build(SurveyDialogProvider.class); // the app's table is in before a test puts its own provider
    }

    @After
    public void restoreTheAppsProvider() {
        // The app's provider class is registered again under the same key, replacing any Provider
        // instance a test put there.
        DRouter.registerService(SurveyDialogProvider.class, "cashier_survey_dialog", CashierSurveyDialogProvider.class);
    }

    @Test
    public void theAppsProviderShowsTheSurveyDrawerThatItsButtonCloses() {
        // No provider is registered here, so the app's own provider builds the real drawer.
        // WalletUIManager is initialised with the application before anything is shown.
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The JSON gives the drawer the title "How was paying?" and a single button, "Later",
        // whose action is "cancel".
        CommonSurveyDialogData data = new Gson().fromJson("{\"type\":1,\"title\":\"How was paying?\","
                + "\"buttons\":{\"elements\":[{\"text\":\"Later\",\"action\":\"cancel\"}]}}", CommonSurveyDialogData.class);

        intercept(new SurveyDialogInterceptor(), activity, data);

        Dialog drawer = ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        // Only the first callback ran when the survey was shown.
        assertEquals(List.of(0), slots);
        View later = Views.withText(drawer.getWindow().getDecorView(), "Later");
        assertTrue(Views.withText(drawer.getWindow().getDecorView(), "How was paying?") != null);
        // Clicking "Later" dismisses the drawer.
        later.performClick();
        assertFalse(drawer.isShowing());
    }

    @SuppressWarnings("unchecked")
    private void intercept(SurveyDialogInterceptor interceptor, android.content.Context context, CommonSurveyDialogData data) {
        interceptor.intercept(context, data, slot(0), slot(1), slot(2));
    }

    @Test
    public void showsTheSurveyOnceThenLetsTheFlowGoOn() {
        Provider provider = new Provider();
        DRouter.registerService(SurveyDialogProvider.class, "cashier_survey_dialog", provider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurveyDialogInterceptor interceptor = new SurveyDialogInterceptor();

        // The first call shows the provider's dialog and runs slot 0. The second call on the same
        // interceptor runs slot 2 instead, giving [0, 2], so the interceptor keeps state between
        // calls.
        intercept(interceptor, activity, new CommonSurveyDialogData());
        assertSame(provider.dialog, provider.shown);
        intercept(interceptor, activity, new CommonSurveyDialogData());
        assertEquals(List.of(0, 2), slots);
    }

    @Test
    public void withoutDataOrAnActivityNoSurveyIsShown() {
        Provider provider = new Provider();
        DRouter.registerService(SurveyDialogProvider.class, "cashier_survey_dialog", provider);
        SurveyDialogInterceptor interceptor = new SurveyDialogInterceptor();

        // An activity built without setup and null data runs slot 1. The application context,
        // which is not an activity, with data also runs slot 1. That gives [1, 1], and show is
        // never reached.
        intercept(interceptor, Robolectric.buildActivity(Activity.class).get(), null);
        intercept(interceptor, org.robolectric.RuntimeEnvironment.getApplication(), new CommonSurveyDialogData());
        assertEquals(List.of(1, 1), slots);
        assertEquals(null, provider.shown);
    }
}
