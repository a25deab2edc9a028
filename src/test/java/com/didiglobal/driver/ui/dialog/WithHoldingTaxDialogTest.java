/*
 * Parses PAGES into a TaxPageData with Gson, opens WithHoldingTaxDialog on driverTypePage and
 * steps from page to page by clicking choices. Each choice's go names the next page, and FINISH or
 * an unknown page name closes the dialog. After each answer, next idles the main looper for
 * getDelayMillis so the move to the next page has run. OrderSetting's home government dialog value
 * is 1 while the dialog shows and 0 once it closes.
 */
package com.didiglobal.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.nmodel.bffdata.DGetWithHoldingTaxStatus;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The withholding-tax pages, stepped through as the driver answers them. */
@RunWith(RobolectricTestRunner.class)
public class WithHoldingTaxDialogTest {

    /**
     * Three pages. On the driver type page, Owner goes to checkPage and Fleet to FINISH. On the
     * check page, Me goes to selfPayRegulationPage and the second choice to a page not defined
     * here. The regulation page goes to FINISH and has check text with a part in braces.
     */
    private static final String PAGES = "{"
            + "\"driverTypePage\":{\"title\":\"Who are you?\",\"content\":\"Pick one\","
            + "  \"types\":[{\"type\":1,\"text\":\"Owner\",\"go\":\"checkPage\"},{\"type\":2,\"text\":\"Fleet\",\"go\":\"FINISH\"}]},"
            + "\"checkPage\":{\"title\":\"Who pays?\",\"buttonText\":\"Next\","
            + "  \"types\":[{\"type\":3,\"text\":\"Me\",\"go\":\"selfPayRegulationPage\"},{\"type\":4,\"text\":\"The app\",\"go\":\"didiPayRegulationPage\"}]},"
            + "\"selfPayRegulationPage\":{\"title\":\"Rules\",\"content\":\"...\",\"moreText\":\"More\","
            + "  \"buttonText\":\"Agree\",\"checkContent\":\"I accept {the terms}\",\"go\":\"FINISH\"}"
            + "}";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call builds a new dialog from the same JSON and shows the first page.
     */
    private WithHoldingTaxDialog open() {
        DGetWithHoldingTaxStatus.TaxPageData pages = new Gson().fromJson(PAGES, DGetWithHoldingTaxStatus.TaxPageData.class);
        WithHoldingTaxDialog dialog = new WithHoldingTaxDialog(activity, pages);
        dialog.showPage("driverTypePage");
        return dialog;
    }

    /**
     * Runs main-looper work due within the dialog's delay, which is when the move to the next page
     * happens.
     */
    private static void next() {
        ShadowLooper.idleMainLooper(WithHoldingTaxDialog.getDelayMillis(), TimeUnit.MILLISECONDS);
    }

    @Test
    public void answersLeadFromPageToPageUntilTheDialogCloses() {
        WithHoldingTaxDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals(1, OrderSetting.getInstance().getHomeGovernmentDialog());
        assertEquals("Who are you?", ((TextView) dialog.findViewById(R.id.holding_tax_title)).getText().toString());

        ((ViewGroup) dialog.findViewById(R.id.holding_tax_driver_type)).getChildAt(0).performClick();
        // Owner was clicked, so after the delay the check page shows.
        next();
        assertTrue(dialog.isShowing());
        assertEquals("Who pays?", ((TextView) dialog.findViewById(R.id.holding_tax_title)).getText().toString());

        ((ViewGroup) dialog.findViewById(R.id.holding_tax_check_page)).getChildAt(0).performClick();
        // Confirm only works once a choice is ticked, so Me is clicked first.
        dialog.findViewById(R.id.holding_tax_confirm).performClick();
        next();
        assertEquals("Rules", ((TextView) dialog.findViewById(R.id.holding_tax_title)).getText().toString());
        assertEquals("I accept the terms",
                ((TextView) dialog.findViewById(R.id.holding_tax_regulation_context)).getText().toString());

        // The regulation image is clicked before confirm, and confirm then follows the page's
        // FINISH and closes the dialog.
        dialog.findViewById(R.id.holding_tax_regulation_image).performClick();
        dialog.findViewById(R.id.holding_tax_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Closing resets the value that was 1 while the dialog showed.
        assertEquals(0, OrderSetting.getInstance().getHomeGovernmentDialog());
    }

    @Test
    public void confirmWorksOnlyWhileOneChoiceIsTicked() {
        WithHoldingTaxDialog dialog = open();
        ((ViewGroup) dialog.findViewById(R.id.holding_tax_driver_type)).getChildAt(0).performClick();
        next();
        ViewGroup choices = dialog.findViewById(R.id.holding_tax_check_page);
        View confirm = dialog.findViewById(R.id.holding_tax_confirm);
        // With nothing ticked, confirm is not clickable.
        assertFalse(confirm.isClickable());

        choices.getChildAt(0).performClick();
        // Ticking the second choice unticks the first, so only one choice stays selected.
        choices.getChildAt(1).performClick();
        assertFalse(choices.getChildAt(0).isSelected());
        assertTrue(choices.getChildAt(1).isSelected());
        assertTrue(confirm.isClickable());

        // Clicking the ticked choice again unticks it, and confirm turns unclickable again.
        choices.getChildAt(1).performClick();
        assertFalse(confirm.isClickable());
    }

    @Test
    public void anUnknownPageClosesTheDialog() {
        WithHoldingTaxDialog dialog = open();
        // A page name missing from the data closes the dialog rather than leaving the old page
        // showing.
        dialog.showPage("noSuchPage");
        assertFalse(dialog.isShowing());
        assertEquals(0, OrderSetting.getInstance().getHomeGovernmentDialog());
    }
}
