/*
 * Declares the contact requests the host app implements, each answering once through an SfCallback
 * carrying an SfContactsManageModel. ContactsRepository loads the registered implementation
 * through ServiceFactory.
 */
package com.didi.safetoolkit.business.contacts.service.host;

import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.callback.SfCallback;

/**
 * The host app's requests for the driver's emergency contacts.
 */
public interface ContactsApi {

    void fetchContacts(SfCallback<SfContactsManageModel> callback);

    void fetchContactsFor(String thirdParty, SfCallback<SfContactsManageModel> callback);

    void deleteContact(String slaveUserId, SfCallback<SfContactsManageModel> callback);

    /**
     * contacts is the JSON list that ContactsRepository passes through unchanged.
     */
    void saveContacts(String contacts, SfCallback<SfContactsManageModel> callback);
}
