package com.didi.safetoolkit.business.contacts.viewhoder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.safetoolkit.model.SfContactsModel;
import com.didiglobal.driver.au.R;

/**
 * A contact row (layout sf_contacts_info_layout): its name and number (the masked one where the
 * server gave one), a check box and the trusted tag, which subclasses show as they need.
 */
public class SfContactInfoBaseVH extends SfBaseVH {

    protected final TextView nameView;
    protected final TextView phoneView;
    protected final CheckBox checkBox;
    protected final View tagView;

    public SfContactInfoBaseVH(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.sf_contact_name);
        phoneView = itemView.findViewById(R.id.sf_contact_phone_num);
        checkBox = itemView.findViewById(R.id.sf_contact_check);
        tagView = itemView.findViewById(R.id.sf_contact_tag);
    }

    @Override
    public void bind(SfContactsModel model) {
        if (model == null) {
            return;
        }
        nameView.setText(model.name);
        phoneView.setText(TextUtils.isEmpty(model.phone_mask) ? model.phone : model.phone_mask);
    }
}
