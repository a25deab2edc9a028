/*
 * Builds the contact adapter from plain models and checks rows the way a RecyclerView would, by
 * creating and binding a holder for a position with no list view attached. Contacts are added in
 * batches, and view types and holder classes show the order the rows end up in. The click tests go
 * through the bound row's itemView, then check the model's checked flag, the row's checkbox and
 * the listener set on the adapter.
 */
package com.didi.safetoolkit.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.didi.safetoolkit.model.SfContactsModel;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact picker's list: trusted contacts first, rows checked by a tap while selection is on. */
@RunWith(RobolectricTestRunner.class)
public class SfContactsAdapterTest {

    /**
     * Every contact shares one phone number; only the name and the type differ, and type is what
     * the ordering test varies.
     */
    private static SfContactsModel contact(String name, int type) {
        SfContactsModel model = new SfContactsModel();
        model.name = name;
        model.phone = "5550100";
        model.type = type;
        return model;
    }

    /**
     * onCreateViewHolder needs a parent to inflate rows into, and one bare FrameLayout serves for
     * every call.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Mirrors RecyclerView's own sequence: the holder is created for the view type at that
     * position, then bound to that position.
     */
    private RecyclerView.ViewHolder bound(SfContactsAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void trustedContactsComeFirstUnderTheirHeader() {
        SfContactsAdapter adapter = new SfContactsAdapter();
        adapter.addContacts(new ArrayList<>(Arrays.asList(contact("A", 3), contact("Ann", 1))));
        adapter.addContacts(Arrays.asList(contact("Mum", 2), contact("Dad", 2)));

        // Four contacts give four rows. The expected types at positions 0 to 2 are the model types
        // 2, 1 and 3, so a type 2 contact from the later batch comes ahead of the earlier Ann and
        // A.
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        assertTrue(bound(adapter, 0) instanceof SfContactsAdapter.SfContactTitleVH);
        assertTrue(bound(adapter, 2) instanceof SfContactsAdapter.SfSortHeaderVH);
    }

    @Test
    public void aTapChecksTheContactAndTellsTheListener() {
        SfContactsAdapter adapter = new SfContactsAdapter();
        SfContactsModel ann = contact("Ann", 1);
        adapter.addContacts(new ArrayList<>(Arrays.asList(ann)));
        final List<SfContactsModel> checked = new ArrayList<>();
        adapter.setOnItemClickListener((model, isChecked) -> {
            if (isChecked) {
                checked.add(model);
            }
        });

        RecyclerView.ViewHolder holder = bound(adapter, 0);
        holder.itemView.performClick();

        assertTrue(ann.checked);
        assertSame(ann, checked.get(0));
        assertTrue(((CheckBox) holder.itemView.findViewById(R.id.sf_contact_check)).isChecked());
    }

    @Test
    public void withSelectionOffUncheckedRowsCannotBeChecked() {
        SfContactsAdapter adapter = new SfContactsAdapter();
        SfContactsModel ann = contact("Ann", 1);
        adapter.addContacts(new ArrayList<>(Arrays.asList(ann)));
        adapter.setSelectable(false);

        RecyclerView.ViewHolder holder = bound(adapter, 0);
        holder.itemView.performClick();

        assertFalse(ann.checked);
        assertFalse(holder.itemView.findViewById(R.id.sf_contact_check).isEnabled());
    }
}
