/*
 * Starts the cashier web activity with a "URL" extra. It checks that the page's web view loaded
 * exactly that address and that the activity theme resolves colorPrimary to the cashier button
 * colour.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.webkit.WebView;

import com.didi.global.fintech.cashier.core.GlobalCashierWebActivity;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalCashierWebActivityTest {

    @Test
    public void showsThePageInTheCashiersTheme() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalCashierWebActivity.class)
                .putExtra("URL", "https://pay.example.com/terms?lang=en");
        GlobalCashierWebActivity activity = Robolectric.buildActivity(GlobalCashierWebActivity.class, intent).setup().get();

        // The WebView is taken as the first child of android.R.id.content, so the activity must
        // set the web view directly as its content view; a wrapping layout would make this cast
        // fail.
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pay.example.com/terms?lang=en", shadowOf(page).getLastLoadedUrl());
        TypedValue primary = new TypedValue();
        // With resolveRefs set to true, resolveAttribute follows theme references, so primary.data
        // holds the final colour int that is compared with the colour resource.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(activity.getColor(R.color.global_cashier_button_bg), primary.data);
    }
}
