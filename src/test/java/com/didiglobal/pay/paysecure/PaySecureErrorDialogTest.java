/*
 * Checks ErrorDialog from the pay-secure SDK. The SDK is initialised on a host activity with a
 * config proxy and a handler that records each string it gets. The first test expects the dialog
 * to stay hidden until setListener. It then shows the title, hides the body and negative button,
 * and on a positive tap closes and passes the button's link to that handler. The second test
 * expects a tap outside the buttons to close the dialog and report only onDialogCancelled.
 */
package com.didiglobal.pay.paysecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.net.pojo.response.Button;
import com.didiglobal.pay.paysecure.net.pojo.response.ErrorData;
import com.didiglobal.pay.paysecure.ui.view.DialogListener;
import com.didiglobal.pay.paysecure.ui.view.ErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The pay-secure error: shown only with its listener, its buttons by type, a link to the host's token handler. */
@RunWith(RobolectricTestRunner.class)
public class PaySecureErrorDialogTest {

    /**
     * Receives both the strings given to the handler passed at init and the listener's entries.
     * Their order therefore shows which ran first. A new instance per test keeps it empty at the
     * start.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Builds a response button whose type, text and link are set from the arguments, with link
     * allowed to be null.
     */
    private static Button button(String type, String text, String link) {
        Button button = new Button();
        button.setType(type);
        button.setText(text);
        button.setLink(link);
        return button;
    }

    @Test
    public void theErrorShowsItsButtonsByTypeAndHandsAPositiveLinkToTheHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A dynamic proxy for PaySecureConfig whose every method returns null, so init has a
        // config without a real implementation.
        PaySecureConfig config = (PaySecureConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PaySecureConfig.class}, (proxy, method, args) -> null);
        // told::add is handed to the SDK as the host's handler, which is where the positive
        // button's link is expected to arrive.
        PaySecureSdk.init(host, new PaySecureOptions("1", "1", DriverPaySecureStyle.instance, config, told::add));
        ErrorData error = new ErrorData();
        error.setTitle("Blocked");
        // One button of type positive carries a link. The other has type "other", which is not
        // expected to fill the negative slot.
        error.setButtons(List.of(button("positive", "Unlock", "app://unlock"), button("other", "x", null)));

        // Building the dialog alone does not show it, as the next assertion expects.
        ErrorDialog dialog = new ErrorDialog(host, error, 3);
        assertFalse(dialog.isShowing());
        // Setting the listener is what makes the dialog show, as the assertion after it expects.
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogShown(Dialog d) {
                told.add("positive");
            }

            @Override
            public void onDialogDismissed(Dialog d) {
                told.add("negative");
            }

            @Override
            public void onDialogCancelled(Dialog d) {
                told.add("cancelled");
            }
        });
        assertTrue(dialog.isShowing());
        assertEquals("Blocked", ((TextView) dialog.findViewById(R.id.tv_pay_secure_dialog_title)).getText().toString());
        // No body text was set on the error, so the body view is expected to be gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_pay_secure_dialog_body).getVisibility());
        // No button of type negative was given, so the negative button stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_pay_secure_negative).getVisibility());

        dialog.findViewById(R.id.btn_pay_secure_positive).performClick();
        assertFalse(dialog.isShowing());
        // The link, handed to the host handler, comes before the entry onDialogShown adds. No
        // entry from onDialogDismissed or onDialogCancelled appears.
        assertEquals(List.of("app://unlock", "positive"), told);
    }

    @Test
    public void aTapOnTheDialogOutsideItsButtonsClosesItAsCancelled() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaySecureConfig config = (PaySecureConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PaySecureConfig.class}, (proxy, method, args) -> null);
        PaySecureSdk.init(host, new PaySecureOptions("1", "1", DriverPaySecureStyle.instance, config, told::add));
        ErrorData error = new ErrorData();
        error.setTitle("Blocked");

        ErrorDialog dialog = new ErrorDialog(host, error, 3);
        // The listener proxy records each called method's name. The boolean returned by add is
        // ignored for these void methods.
        dialog.setListener((DialogListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DialogListener.class}, (proxy, method, args) -> told.add(method.getName())));
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The first child of the content frame is the area outside the buttons. A tap there closes
        // the dialog and only onDialogCancelled is recorded, with no link, since no button was
        // tapped.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onDialogCancelled"), told);
    }
}
