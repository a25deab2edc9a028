package com.didi.safetoolkit.business.contacts.model;

import com.didi.safetoolkit.model.SfBaseObject;
import com.didi.safetoolkit.model.SfContactsModel;

import java.util.List;

/**
 * The server's answer about the driver's emergency contacts: its error, the contacts, and those
 * that still need an area code.
 */
public class SfContactsManageModel extends SfBaseObject {

    public int errno;
    public String errmsg;
    public Datas datas;

    public static class Datas extends SfBaseObject {
        public List<SfContactsModel> contacts;
        public List<SfContactsModel> needAreaCodeContacts;
    }
}
