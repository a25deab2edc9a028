/*
 * Covers the Pix open-banking pages. Handlers for the "pix_openbanking" and
 * "pix_openbanking_confirm" actions, and a search router adapter, start the bank list, search and
 * confirm activities from a host. Each test rebuilds the started activity from the captured
 * intent. Presenters are read out of BaseActivity by reflection and given responses or clicks
 * directly. The search test also uses the PixActionManager singleton for the bank list and the
 * pick listener.
 */
package com.didi.global.fintech.cashier.pix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.global.fintech.cashier.core.base.BaseActivity;
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankSearchRouterAdapter;
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor;
import com.didi.global.fintech.cashier.core.vm.PixActionManager;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.model.net.request.CashierActionData;
import com.didi.global.fintech.cashier.model.net.response.pix.PixBankItem;
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse;
import com.didi.global.fintech.cashier.pix.dialog.GlobalCashierPixTutorialView;
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixBankPresenter;
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixSearchPresenter;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankConfirmHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankHandler;
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierAbsGroupAdapter;
import com.didi.global.fintech.cashier.user.facade.CashierFacade;
import com.didi.global.fintech.cashier.user.facade.CashierInitConfig;
import com.didi.global.fintech.cashier.user.model.CashierParam;
import com.didi.global.fintech.cashier.user.theme.ThemeType;
import com.didiglobal.driver.au.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierPixBanksTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        // The config is a dynamic proxy. Any method returning String gives "", double gives 0.0,
        // and every other return type gives Collections.emptyMap(), so init receives a config with
        // no real implementation.
        CashierInitConfig config = (CashierInitConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CashierInitConfig.class}, (proxy, method, args) ->
                        method.getReturnType() == String.class ? "" : method.getReturnType() == double.class ? 0.0 : Collections.emptyMap());
        // The facade is initialised with the driver theme before each test, ahead of building any
        // cashier activity.
        CashierFacade.getInstance().init(RuntimeEnvironment.getApplication(), ThemeType.THEME_GLOBAL_DRIVER, config);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The field lives on BaseActivity, so it is looked up there and the caller casts the result to
     * the concrete presenter.
     */
    private static Object presenterOf(BaseActivity<?, ?> screen) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        return field.get(screen);
    }

    private static PixBankItem bank(String id, String name) {
        PixBankItem item = new PixBankItem();
        item.setOrgId(id);
        item.setOrgName(name);
        return item;
    }

    /**
     * Every action carries product "p1" and bank "o1"/"Banco Um". The confirm test expects that
     * name as the page title.
     */
    private static CashierAction action(String type) {
        CashierAction action = new CashierAction();
        action.setAction(type);
        CashierActionData data = new CashierActionData();
        data.setProductId("p1");
        data.setOrgId("o1");
        data.setOrgName("Banco Um");
        action.setActionData(data);
        return action;
    }

    @Test
    public void theOpenBankingActionOpensTheBanksWhichFirstTeachThenListByLetterAndAskTheCpfOfAPick() throws Exception {
        // handle returns true when it takes the action. The intent it started is passed as is to
        // build the bank page.
        assertTrue(new GlobalCashierPixOpenBankHandler().handle(host, host, action("pix_openbanking"), new CashierParam(), "u1"));
        GlobalCashierPixBankActivity screen = Robolectric.buildActivity(GlobalCashierPixBankActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Idling the main looper runs posted work, so the tutorial fragment added at start can be
        // found by its simple class name tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(GlobalCashierPixTutorialView.class.getSimpleName()));

        PixOpenBanksResponse banks = new PixOpenBanksResponse();
        banks.setOftenBanks(List.of(bank("o1", "Banco Um")));
        banks.setMoreBanks(Arrays.asList(bank("o2", "Alfa"), bank("o3", "Beta"), bank("o4", "Bravo")));
        GlobalCashierPixBankPresenter presenter = (GlobalCashierPixBankPresenter) presenterOf(screen);
        presenter.onPixOpenBanksResponse(banks);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The count of 3 equals the three moreBanks entries. The sections A and B match their
        // first letters: Alfa under A, Beta and Bravo under B.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("A", "B"), ((GlobalCashierAbsGroupAdapter<?>) list.getAdapter()).sections());

        // Picking a bank and idling the looper shows the drawer tagged "cpfinputDrawer".
        presenter.onBankClick(new PixBankData("o2", "Alfa", null), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("cpfinputDrawer"));
    }

    @Test
    public void theBankSearchSuggestsTheBanksThatMatchAndHandsThePickBack() throws Exception {
        // The search page reads banks from this singleton and reports a pick to the registered
        // listener, so both are set before the page opens.
        PixActionManager.INSTANCE.updateBanks(Arrays.asList(bank("o2", "Alfa"), bank("o3", "Beta")));
        List<PixBankData> picked = new ArrayList<>();
        PixActionManager.INSTANCE.registerPixBankListener((data, key) -> {
            picked.add(data);
            return kotlin.Unit.INSTANCE;
        });
        new RouterOpenInterceptor("u1").intercept(host, new PixOpenBankSearchRouterAdapter());
        GlobalCashierPixSearchActivity screen = Robolectric.buildActivity(GlobalCashierPixSearchActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        GlobalCashierPixSearchPresenter presenter = (GlobalCashierPixSearchPresenter) presenterOf(screen);
        // The input "alf" matches only Alfa of Alfa and Beta, giving one suggestion. The
        // lower-case input still matches the capitalised name.
        presenter.onSearchInput("alf");
        RecyclerView suggest = screen.findViewById(R.id.recyclerView);
        assertEquals(1, suggest.getAdapter().getItemCount());

        // Clicking a suggestion finishes the page and hands the bank to the listener. The list
        // comparison below relies on PixBankData equality by value.
        presenter.onBankClick(new PixBankData("o2", "Alfa", null), 0);
        assertTrue(screen.isFinishing());
        assertEquals(List.of(new PixBankData("o2", "Alfa", null)), picked);
    }

    @Test
    public void theConfirmActionOpensTheConfirmPageOfItsBank() {
        assertTrue(new GlobalCashierPixOpenBankConfirmHandler().handle(host, host, action("pix_openbanking_confirm"), new CashierParam(), "u1"));
        GlobalCashierPixConfirmActivity screen = Robolectric.buildActivity(GlobalCashierPixConfirmActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The title comes from the orgName "Banco Um" that action() put in the action data.
        assertEquals("Banco Um", ((TextView) screen.findViewById(R.id.tv_item_title)).getText().toString());
    }
}
