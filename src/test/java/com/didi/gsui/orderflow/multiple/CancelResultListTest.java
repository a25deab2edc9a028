/*
 * Checks the path from a cancel result to a RecyclerView. CancelItemBuilder.buildItems turns a
 * CancelResultDetail and an order id into CancelItem rows, ItemTypeMapper picks each row's view
 * type, and MultipleTypeCancelAdapter creates and binds the matching holder. The first test fills
 * all four sections and follows every row through the adapter. The second fills only the fee
 * section, then checks that an unknown row kind maps to -1 and that ViewHolderFactory gives it a
 * plain base holder.
 */
package com.didi.gsui.orderflow.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.cancel.CancelItemBuilder;
import com.didi.gsui.orderflow.holder.FeeItemDescHolder;
import com.didi.gsui.orderflow.holder.RateItemDescHolder;
import com.didi.gsui.orderflow.holder.TitleHolder;
import com.didi.gsui.orderflow.holder.TitleListHolder;
import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didichuxing.driver.orderflow.tripend.pojo.CancelResultDetail;
import com.didichuxing.driver.orderflow.tripend.pojo.FaqDetail;
import com.didichuxing.driver.orderflow.tripend.pojo.FeeExplain;
import com.didichuxing.driver.orderflow.tripend.pojo.WeekCompletionRateDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The cancel result list of the new cancel page: the order's cancel result becomes its rows, in the
 * fixed order title, completion rate, cancel fee, questions, and each row gets its own holder.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelResultListTest {

    /**
     * The application context is enough here because every holder is created without a parent
     * view.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cancelResultBecomesRowsWithTheirHolders() {
        CancelResultDetail detail = new CancelResultDetail();
        detail.cancelResultContent = "Trip cancelled";
        detail.weekCompletionRateDetail = new WeekCompletionRateDetail();
        detail.weekCompletionRateDetail.weekCompletionRate = "92";
        detail.weekCompletionRateDetail.content = "Completion rate this week";
        detail.cancelFeeDetail = new FeeExplain();
        detail.cancelFeeDetail.content = "Cancellation fee";
        detail.cancelFeeDetail.fee = "5";
        detail.freAskQuesDetail = new FaqDetail();
        FaqDetail.FaqItem question = new FaqDetail.FaqItem();
        question.question = "Why was I charged?";
        question.answer = "The passenger waited.";
        detail.freAskQuesDetail.listItem = Collections.singletonList(question);

        // The order id is passed apart from the detail; the builder copies it into each question,
        // as the check on row 3 shows.
        List<MultipleCancelData.CancelItem> items = CancelItemBuilder.buildItems(detail, "oid-1");

        assertEquals(4, items.size());
        assertEquals("Trip cancelled", items.get(0).title);
        assertEquals("92", items.get(1).rate);
        assertEquals("5", items.get(2).price);
        assertEquals("Why was I charged?", items.get(3).questions.get(0).title);
        assertEquals("oid-1", items.get(3).questions.get(0).orderId);

        MultipleTypeCancelAdapter adapter = new MultipleTypeCancelAdapter(context);
        adapter.setItems(items);
        assertEquals(4, adapter.getItemCount());
        // Expected holder class per row, in the same order as the rows built above; entry i is
        // matched against row i.
        Class<?>[] holders = {TitleHolder.class, RateItemDescHolder.class, FeeItemDescHolder.class, TitleListHolder.class};
        for (int i = 0; i < items.size(); i++) {
            // The holder is created with a null parent, so this only works while creation does not
            // use the parent.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, adapter.getItemViewType(i));
            assertTrue(holders[i].isInstance(holder));
            adapter.onBindViewHolder(holder, i);
            // Only the title row's text is checked after binding, since its itemView is itself a
            // TextView.
            if (i == 0) {
                assertEquals("Trip cancelled", ((TextView) holder.itemView).getText().toString());
            }
        }
    }

    @Test
    public void onlyPresentSectionsMakeRowsAndUnknownTypesGetABlankRow() {
        CancelResultDetail detail = new CancelResultDetail();
        detail.cancelFeeDetail = new FeeExplain();
        detail.cancelFeeDetail.fee = "3";

        List<MultipleCancelData.CancelItem> items = CancelItemBuilder.buildItems(detail, "oid-2");

        // Only the fee section is set, so exactly one row is built; sections left null make no
        // row.
        assertEquals(1, items.size());
        assertEquals(ItemTypeMapper.VIEW_TYPE_DESC, ItemTypeMapper.getViewType(items.get(0)));
        // A CancelItem whose kind the mapper does not know gets -1, and the factory below turns -1
        // into the bare MultipleCancelBaseHolder rather than a subclass.
        assertEquals(-1, ItemTypeMapper.getViewType(new MultipleCancelData.CancelItem("unknown")));
        RecyclerView.ViewHolder blank = new ViewHolderFactory(context, null).createHolder(-1);
        assertEquals(MultipleCancelBaseHolder.class, blank.getClass());
    }
}
