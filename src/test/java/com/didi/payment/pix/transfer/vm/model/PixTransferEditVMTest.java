/*
 * Drives PixTransferEditVM directly. Its date check rejects today and accepts tomorrow. Paying in
 * schedule mode with today's date posts an error and the schedule limit again, without setting the
 * confirm loop. With no date set, the date drawer picks tomorrow.
 */
package com.didi.payment.pix.transfer.vm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.didi.payment.pix.net.response.LimitResult;
import com.didi.payment.pix.net.response.PixTransferPayMode;
import com.didi.payment.pix.transfer.dialog.WalletSchedulePayDialog;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.Triple;

/**
 * The Pix transfer's scheduling (the transfer page that holds it is not in this build): a scheduled
 * transfer takes only a day after today, and the date drawer starts on the first day it allows.
 */
@RunWith(RobolectricTestRunner.class)
public class PixTransferEditVMTest {

    /**
     * Returns the year, the zero-based month and the day of month, as Calendar gives them in the
     * default zone, for today plus the given number of days.
     */
    private static Triple<Integer, Integer, Integer> dayFromToday(int days) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new Triple<>(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aScheduledTransferTakesOnlyADayAfterToday() {
        Application app = RuntimeEnvironment.getApplication();
        PixTransferEditVM vm = new PixTransferEditVM(app);
        assertFalse(vm.checkSchedulePaymentDate(dayFromToday(0)));
        assertTrue(vm.checkSchedulePaymentDate(dayFromToday(1)));

        LimitResult limit = new LimitResult(null, null, null, null, true, null);
        // After payClick, the live data holds this very object, as the assertSame below checks.
        vm.setScheduleLimitResult(limit);
        vm.changePayMode(PixTransferPayMode.SCHEDULE);
        vm.updateScheduleDate(dayFromToday(0));
        // In schedule mode with today's date, payClick posts the error string resource and leaves
        // the confirm loop unset.
        vm.payClick();
        assertEquals(Integer.valueOf(R.string.Fintech_Payment_payment_ZKVE_Hlob), vm.getErrorToastLiveData().getValue());
        assertSame(limit, vm.getScheduleLimitResultLiveDate().getValue());
        assertNull(vm.getConfirmButtonLooping().getValue());

        // The date is cleared first so the drawer sets its own starting date. Draining the main
        // looper runs the work the drawer posts, after which the date is tomorrow.
        vm.updateScheduleDate(null);
        new WalletSchedulePayDialog(Robolectric.setupActivity(android.app.Activity.class), vm).showScheduleDateSelectDialog(limit);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dayFromToday(1), vm.getScheduleDate().getValue());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
