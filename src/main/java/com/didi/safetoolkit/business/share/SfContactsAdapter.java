/*
 * Lists trusted contacts in a RecyclerView with per-row check toggling. Rows come from two lists
 * shown in order. pinnedItems is filled when addContacts gets a list whose first model has type 2.
 * contacts follows it; addContacts appends to it and setContacts replaces it. A model's type picks
 * the row: type 2 at position 0 gives the header holder, type 3 a sort-key header, and anything
 * else a selectable contact row. Tapping a row flips model.checked on the shared model and reports
 * it to the OnItemClickListener. When selectable is false, unchecked rows are disabled, while
 * checked ones can still be unchecked.
 */
package com.didi.safetoolkit.business.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.safetoolkit.business.contacts.viewhoder.SfBaseVH;
import com.didi.safetoolkit.business.contacts.viewhoder.SfContactInfoBaseVH;
import com.didi.safetoolkit.business.share.model.SfContactsList;
import com.didi.safetoolkit.model.SfContactsModel;
import com.didi.safetoolkit.util.ResUtil;
import com.didiglobal.driver.au.R;

import java.util.List;

public class SfContactsAdapter extends RecyclerView.Adapter {

    /**
     * Header row for position 0: it inflates the header layout, sets its caption once from a
     * string resource, and binds like a select row through the View constructor.
     */
    public class SfContactTitleVH extends SfContactInfoSelectVH {

        public SfContactTitleVH(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sf_contacts_header_item, viewGroup, false));
            ((TextView)itemView.findViewById(R.id.sf_item_header_name)).setText(ResUtil.getString(R.string.sf_trusted_contacts_title));
        }

        @Override
        public void bind(SfContactsModel agreement) {
            super.bind(agreement);
        }
    }

    public class SfContactInfoSelectVH extends SfContactInfoBaseVH {

        public SfContactInfoSelectVH(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sf_contacts_info_layout, viewGroup, false));
            // Both constructors show the checkbox; the View one lets the header subclass supply
            // its own layout.
            checkBox.setVisibility(View.VISIBLE);
        }
        public SfContactInfoSelectVH(View viewGroup) {
            super(viewGroup);
            checkBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(final SfContactsModel model) {
            super.bind(model);

            if (model != null) {
                // Cleared before any setChecked call, so a listener left on a recycled holder
                // cannot fire for this model; toggling goes through the row click instead.
                checkBox.setOnCheckedChangeListener(null);
                // Set before updateCheckState, which may remove it again for an unchecked row when
                // selection is off.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag lives on the model itself, so it survives view recycling and is
                        // visible to whoever holds the list.
                        if (model.checked){
                            model.checked = false;
                        }else{
                            model.checked = true;
                        }
                        updateCheckState(model.checked);

                           // 通知监听者选中状态变化
                        if (itemClickListener != null) {
                            itemClickListener.onItemChecked(model, model.checked);
                        }
                    }
                });

                updateCheckState(model.checked);

                // Type 2 models show the tag view, whether they sit in pinnedItems or among the
                // contacts.
                if (model.type == 2){
                    tagView.setVisibility(View.VISIBLE);
                }else{
                    tagView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Checked rows use the theme's caution colour and stay enabled, so they can be unchecked.
         * Unchecked rows get sf_color_333333 text. When selectable is false, an unchecked row also
         * gets a disabled box and loses its click listener. The box itself is made non-clickable,
         * so toggling runs through the row listener.
         */
        private void updateCheckState(boolean checked) {
            if (checked) {
                int color = DidiThemeManager.getIns().getResPicker(itemView.getContext()).getColor(R.attr.caution_color);
                nameView.setTextColor(color);
                checkBox.setChecked(true);
                checkBox.setEnabled(true);
                checkBox.setClickable(false);
            } else {
                nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.sf_color_333333));
                checkBox.setChecked(false);
                checkBox.setClickable(false);
                if (!selectable) {
                    checkBox.setEnabled(false);
                    itemView.setOnClickListener(null);
                }else{
                    checkBox.setEnabled(true);
                }
            }
        }
    }

    public class SfSortHeaderVH extends SfBaseVH  {

        TextView keyView;

        public SfSortHeaderVH(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sf_contacts_sord_key_item, viewGroup, false));
            keyView = itemView.findViewById(R.id.sf_key_tv);
        }

        @Override
        public void bind(SfContactsModel agreement) {
            // A null model leaves the previous key text in place.
            if (agreement != null) {
                keyView.setText(agreement.name);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemChecked(SfContactsModel contactsModel, boolean checked);
    }

    /**
     * Rows shown before contacts; addContacts replaces this list rather than merging into it.
     */
    private List<SfContactsModel> pinnedItems;
    private List<SfContactsModel> contacts;

    private OnItemClickListener itemClickListener;

    /**
     * Starts true; false stops unchecked rows from being picked.
     */
    private boolean selectable = true;

    public void addContacts(List<SfContactsModel> contactsModels) {
        // Null or empty input changes nothing and triggers no refresh.
        if (contactsModels == null || contactsModels.isEmpty()) {
            return;
        }
        if (contacts == null) {
            // Created lazily as an SfContactsList only here; a list passed to setContacts replaces
            // it.
            contacts = new SfContactsList();
        }
        // Only the first model's type decides, so a whole list starting with a type 2 model
        // becomes the pinned rows, replacing any earlier ones.
        if (contactsModels.get(0).type == 2) {
            pinnedItems = contactsModels;
        } else {
            contacts.addAll(contactsModels);
        }
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        // The same value skips the full rebind.
        if (selectable == this.selectable){
            return;
        }
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    private SfContactsModel getItem(int position) {
        // Example: 2 pinned and 5 contacts give 7 rows; position 1 is pinnedItems.get(1), and
        // position 4 is contacts.get(2).
        if (pinnedItems != null && pinnedItems.size() > position) {
            return pinnedItems.get(position);
        }
        // Positions past the pinned rows exist only when contacts is non-null, since getItemCount
        // counts a null list as empty.
        return contacts.get(position - getPinnedCount());
    }

    private int getPinnedCount() {
        return null == pinnedItems ? 0 : pinnedItems.size();
    }

    public void setContacts(List<SfContactsModel> contacts) {
        // Replaces only the unpinned rows; pinnedItems stay at the top.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 1 and any unknown type both get the plain select row.
        if (type == 2) {
            return new SfContactTitleVH(viewGroup);
        }else if (type == 1){
            return new SfContactInfoSelectVH(viewGroup);
        }else if(type == 3){
            return new SfSortHeaderVH(viewGroup);
        }else{
            return new SfContactInfoSelectVH(viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SfBaseVH) viewHolder).bind(getItem(i));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (this.contacts != null) {
            count += this.contacts.size();
        }

        if (pinnedItems != null) {
            count += pinnedItems.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 gives the header row only at position 0; elsewhere it falls through to 1. A type
        // 3 model at any position gives the sort header.
        if (position == 0 && getItem(position).type == 2){
            return 2;
        }else if (getItem(position).type == 3){
            return 3;
        }else{
            return 1;
        }
    }
}
