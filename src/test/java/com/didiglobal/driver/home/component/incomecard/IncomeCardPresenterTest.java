/*
 * Hands the presenter's query callback a parsed answer whose card list is null, by calling
 * onSuccess directly, and reads the result from the main list of the view bound with setView,
 * which must be set before the callback runs.
 */
package com.didiglobal.driver.home.component.incomecard;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The income card's request, as its answer fills the card. */
@RunWith(RobolectricTestRunner.class)
public class IncomeCardPresenterTest {

    @Test
    public void anAnswerWithoutACardListShowsTheEmptyView() {
        Context context = RuntimeEnvironment.getApplication();
        IncomeCardPresenter presenter = new IncomeCardPresenter(context);
        IncomeCardView view = new IncomeCardView(context);
        presenter.setView(view);

        // Gson turns the JSON null into a null list field, so this answer has a data object but no
        // cards.
        IncomeCardResponse response = new Gson().fromJson("{\"data\":{\"list\":null}}", IncomeCardResponse.class);
        // queryData(false) is used only to reach its callback, so no request has to finish before
        // the assertions.
        presenter.queryData(false).getCallback().onSuccess("", response);

        RecyclerView.Adapter<?> list = ((RecyclerView) view.findViewById(R.id.main_list)).getAdapter();
        // A null card list still gives one row, of view type 102, rather than an empty adapter.
        assertEquals(1, list.getItemCount());
        assertEquals(102, list.getItemViewType(0));
    }
}
