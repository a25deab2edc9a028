package com.didi.safetoolkit.model;

/** A contact of the safety toolkit, by the name that it shows. */
public class SfContactsModel extends SfBaseObject {
    public String name;
    public String phone;
    public String phone_mask;
    /** 1 a contact, 2 a trusted contact (listed first), 3 a sort key's header row. */
    public int type;
    public boolean checked;
}
