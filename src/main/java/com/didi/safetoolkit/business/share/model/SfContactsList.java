package com.didi.safetoolkit.business.share.model;

import com.didi.safetoolkit.model.SfContactsModel;

import java.util.ArrayList;

/** The phone contacts that a contact list shows, in the order they were added. */
public class SfContactsList extends ArrayList<SfContactsModel> {
}
