/*
 * Opens the billing-info page the way a card page does, then plays a user through it. The
 * starter's intent is caught on a bare host activity and replayed into a real page. A country-code
 * event then fills the phone area, four fields are typed and confirm is clicked. The page must
 * exist before the event is posted, because only a live subscriber can receive it. The result is
 * read from the page's shadow once the page is finishing.
 */
package com.didi.payment.creditcard.global.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.flutter.CountryCodeFromFlutter;
import com.didiglobal.driver.au.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The card's billing information page, opened as the card pages open it, handing the checked details back. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardBillingInfoActivityTest {

    @Test
    public void checkedDetailsGoBackToTheCardPage() {
        FragmentActivity cardPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditCardBillingInfoActivity.Companion.startActivity(cardPage, "Your bank asks for these details");
        // The host does not really launch anything under Robolectric; the recorded intent carries
        // the extras, so replaying it gives the page the description checked next.
        Intent opened = shadowOf(cardPage).getNextStartedActivity();
        CreditCardBillingInfoActivity page = Robolectric.buildActivity(CreditCardBillingInfoActivity.class, opened).setup().get();
        assertEquals("Your bank asks for these details", ((TextView) page.findViewById(R.id.tv_billingInfo)).getText().toString());

        // The country page (Flutter) hands the picked country back as an event.
        EventBus.getDefault().post(new CountryCodeFromFlutter("55", "+"));
        // The code "55" and the prefix "+" come back joined prefix first, as "+55".
        assertEquals("+55", ((TextView) page.findViewById(R.id.et_billingInfoPhoneArea)).getText().toString());

        ((EditText) page.findViewById(R.id.et_billingInfoCardName)).setText("ANA SILVA");
        ((EditText) page.findViewById(R.id.et_billingInfoPhoneNum)).setText("11987654321");
        ((EditText) page.findViewById(R.id.et_billingInfoEmail)).setText("ana@example.com");
        ((EditText) page.findViewById(R.id.et_billingInfoAddress)).setText("Rua A, 10");
        // Confirm is clicked only after every field holds text; the page is expected to accept
        // this set and close.
        page.findViewById(R.id.tv_billingInfoConfirm).performClick();

        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(CreditCardBillingInfoActivity.CARD_BILLING_INFO_RESULT_CODE, shadow.getResultCode());
        // The phone extra is the area text followed by the typed number: "+55" and "11987654321"
        // give "+5511987654321".
        assertEquals("+5511987654321", shadow.getResultIntent().getStringExtra("phoneStr"));
    }
}
