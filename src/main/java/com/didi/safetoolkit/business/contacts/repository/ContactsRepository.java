package com.didi.safetoolkit.business.contacts.repository;

import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.business.contacts.service.host.ContactsApi;
import com.didi.safetoolkit.callback.SfCallback;
import com.didichuxing.foundation.services.ServiceFactory;

/**
 * The toolkit's emergency contacts, kept by the host app: requests go to the ContactsApi that the
 * host registers; without one, they fail with no answer.
 */
public class ContactsRepository {

    public interface ContactsCallback {
        void onSuccess(SfContactsManageModel response);

        void onFailure(SfContactsManageModel response);
    }

    /**
     * Saves the contacts (a JSON list of SfContactsModel). areaCodeFilled tells a list whose area
     * codes the user has completed; the host's API takes the list alone.
     */
    public void saveContacts(boolean areaCodeFilled, String contacts, final ContactsCallback callback) {
        ContactsApi api = ServiceFactory.load(ContactsApi.class).get();
        if (api == null) {
            callback.onFailure(null);
            return;
        }
        api.saveContacts(contacts, new SfCallback<SfContactsManageModel>() {
            @Override
            public void onSuccess(SfContactsManageModel data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(SfContactsManageModel data) {
                callback.onFailure(data);
            }
        });
    }
}
