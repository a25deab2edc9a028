/*
 * Runs LimitUtils.openLimitProcess on a built limit reply and a recording transfer page, then
 * compares the calls the page recorded. An amount over the risk limit stops with the risk text,
 * while the other amounts reach the balance check.
 */
package com.didi.payment.pix.transfer.flow;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.didi.payment.pix.net.response.SchedulePaymentOptionVo;
import com.didi.payment.pix.transfer.fragment.IPixLimitUI;
import com.didi.payment.wallet.global.enums.PaymentType;
import com.didi.payment.wallet.global.model.resp.LimitRiskDetailVo;
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.LongRange;

/** The Pix transfer's limit checks, run in their order by LimitUtils.openLimitProcess. */
@RunWith(RobolectricTestRunner.class)
public class LimitProcessTest {

    /** The transfer page as the checks see it: what it is told to show. */
    public static class TransferPage extends Fragment implements IPixLimitUI {
        /**
         * Each call the checks make is recorded here in order, so the tests compare the whole
         * sequence and not just the last call.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void handleViewStatus(long showLayout, boolean forceRefresh, boolean isNormal, boolean isEmpty) {
            calls.add("status " + showLayout);
        }

        /**
         * Only the action, amount and keep flag are recorded; the callback and tracking arguments
         * are ignored.
         */
        @Override public void execute(String action, boolean enable, Function0<Unit> callback, String btOmegaId,
                                      String ckOmegaId, Map<String, ?> omegaAttrs, long amount, boolean keepInput) {
            calls.add("execute " + action + " " + amount + " keep=" + keepInput);
        }

        @Override public void setRefreshFlag(boolean isRefresh) {
        }

        @Override public void refresh() {
        }

        @Override public Map<String, Object> getPageOmegaAttr() {
            return Collections.emptyMap();
        }

        @Override public LongRange getSchedulePaymentDateRange(long currentTs) {
            return null;
        }

        @Override public void switchRadioStatus(PaymentType it, boolean forceUseDayAmount) {
            calls.add("radio " + it + " " + forceUseDayAmount);
        }
    }

    /**
     * Builds a reply with the given risk limit and balance, plus a local state holding the amount
     * as an immediate payment. It runs the checks on a fresh page and returns that page's calls.
     */
    private static List<String> run(long amount, long riskLimit, long balance) {
        NightlyLimitVo limits = new NightlyLimitVo();
        limits.setLimitRiskDetail(new LimitRiskDetailVo(riskLimit, "Above your Pix limit", "99pay://one/pix_quota_limits_list", null));
        limits.setBalanceInfo(new NightlyLimitVo.BalanceInfo(balance));
        LimitLocalVo local = new LimitLocalVo();
        local.setInputValue(amount);
        local.setPaymentType(PaymentType.ImmediatePayment);
        TransferPage page = new TransferPage();
        LimitUtils.Companion.openLimitProcess(page, limits, new SchedulePaymentOptionVo(), local);
        return page.calls;
    }

    @Test
    public void anAmountAboveTheRiskLimitStopsTheChecksWithTheRiskText() {
        // 50000 is over the 10000 risk limit, so the page gets the risk text followed by " >" as
        // its action, the full amount and keep=false. The radio call follows with no forced day
        // amount.
        assertEquals(List.of("execute Above your Pix limit > 50000 keep=false", "radio ImmediatePayment false"),
                run(50000, 10000, 100000));
    }

    @Test
    public void anAmountWithinTheLimitsIsCheckedLastAgainstTheBalance() {
        // 5000 passes both the 10000 risk limit and the 100000 balance, giving a null action, the
        // amount kept and a forced day amount.
        assertEquals(List.of("execute null 5000 keep=true", "radio ImmediatePayment true"), run(5000, 10000, 100000));
        // With a risk limit of -1 and a balance of 20000, under the 50000 amount, the page gets an
        // empty action, amount 0 and keep=false.
        assertEquals(List.of("execute  0 keep=false", "radio ImmediatePayment false"), run(50000, -1, 20000));
    }
}
