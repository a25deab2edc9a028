package com.didi.safetoolkit.business.contacts.viewhoder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.safetoolkit.model.SfContactsModel;

/** A row of the toolkit's contact lists: it shows the contact that it is bound to. */
public abstract class SfBaseVH extends RecyclerView.ViewHolder {

    public SfBaseVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(SfContactsModel model);
}
