/*
 * Feeds the subcomponent adapter card lists parsed from JSON and checks the rows it builds. The
 * first case checks that a function removed with removeFunctionAt stays out when the same data
 * arrives again. The second checks that a dashboard entry with no data adds no row while an award
 * entry beside it still does.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent;

import static org.junit.Assert.assertEquals;

import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The income card's list, as the card fills it from the server's card data. */
@RunWith(RobolectricTestRunner.class)
public class IncomeCardSubComponentAdapterTest {

    /**
     * Parses only the inner list object, so the tests need no outer response wrapper.
     */
    private static IncomeCardResponse.IncomeCardListData data(String json) {
        return new Gson().fromJson(json, IncomeCardResponse.IncomeCardListData.class);
    }

    @Test
    public void aRefreshLeavingOnlyTheDismissedGoalShowsTheEmptyView() {
        IncomeCardSubComponentAdapter adapter = new IncomeCardSubComponentAdapter(RuntimeEnvironment.getApplication());
        String goalOnly = "{\"list\":[{\"type\":\"award\",\"data\":{\"func_list\":[{\"name\":\"income_goal\"}]}}]}";
        adapter.updateData(data(goalOnly));
        // Removes the only function row, the income goal.
        adapter.removeFunctionAt(0);

        // The same goal-only data arrives again; the dismissed goal must not come back, so the
        // lone row left is type 102.
        adapter.updateData(data(goalOnly));

        assertEquals(1, adapter.getItemCount());
        assertEquals(102, adapter.getItemViewType(0));
    }

    @Test
    public void aDashboardCardWithoutDataLeavesTheOtherCardsShown() {
        IncomeCardSubComponentAdapter adapter = new IncomeCardSubComponentAdapter(RuntimeEnvironment.getApplication());

        adapter.updateData(data("{\"list\":[{\"type\":\"dash_board\"},"
                + "{\"type\":\"award\",\"data\":{\"func_list\":[{\"name\":\"new_reward_card\"}]}}]}"));

        // Of the two entries only the award's new_reward_card yields a row, with view type 3; the
        // dashboard entry without data adds nothing.
        assertEquals(1, adapter.getItemCount());
        assertEquals(3, adapter.getItemViewType(0));
    }
}
