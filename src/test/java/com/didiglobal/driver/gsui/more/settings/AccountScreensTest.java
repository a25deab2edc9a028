/*
 * Checks three account screens. AccountActivity keeps its menu container gone right after setup.
 * AccountInfoActivity turns the sub-menu list from its intent into rows between separators.
 * AccountSecurityActivity shows the password row but not the email row.
 */
package com.didiglobal.driver.gsui.more.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.nmodel.bffdata.DInfoAccountMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The account pages: the menu waits for the server, its sub-menu rows, the security page. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void accountMenuStaysHiddenUntilTheServerAnswers() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.account_container).getVisibility());
    }

    @Test
    public void subMenuRowsAreListedBetweenSeparators() {
        ArrayList<DInfoAccountMenu.SubMenuItem> subMenu = new ArrayList<>();
        // One known key and one unknown key; both still produce a row, as the count of 5 below
        // shows.
        subMenu.add(item("account_menu_edit_info_change_city", "City", "https://example.invalid/city"));
        subMenu.add(item("account_menu_unknown", "Other", "https://example.invalid/other"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)
                .putExtra("subMenu", subMenu);
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();

        // Children alternate separator and row and end with a separator: 2 rows plus 3 separators
        // gives 5.
        LinearLayout container = activity.findViewById(R.id.account_container);
        // two rows, each under a separator, and a closing separator
        assertEquals(5, container.getChildCount());
        // Index 1 is the first row, because index 0 is the separator above it.
        View cityRow = container.getChildAt(1);
        assertEquals("City", ((TextView) cityRow.findViewById(R.id.account_menu_item_text)).getText().toString());
    }

    @Test
    public void emailChangeIsOfferedInBrazilOnly() {
        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_modified_password).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_modified_email).getVisibility());
    }

    /**
     * Builds an item by setting its public fields directly. menu_url is filled in, but only the
     * text of the first row is checked.
     */
    private static DInfoAccountMenu.SubMenuItem item(String key, String text, String url) {
        DInfoAccountMenu.SubMenuItem item = new DInfoAccountMenu.SubMenuItem();
        item.menu_key = key;
        item.menu_text = text;
        item.menu_url = url;
        return item;
    }
}
