/*
 * Implements the contacts host service by mapping each operation to SafetyApi.fetchContacts with a
 * type code and a value. The network result then becomes an SfCallback success or failure. Every
 * failure shows a network error toast, and onFailed never receives null.
 */
package com.didiglobal.safetyToolkit.audio;

import com.didi.safetoolkit.business.contacts.service.host.ContactsApi;
import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.callback.SfCallback;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.safetyToolkit.SafetyApi;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

@AutoRegister
public class ContactsApiImpl implements ContactsApi {

    @Override
    public void fetchContacts(final SfCallback<SfContactsManageModel>
                                        callback) {
        requestContacts(1, null, callback);
    }

    @Override
    public void fetchContactsFor(String thirdParty, final SfCallback<SfContactsManageModel
            > callback) {
        requestContacts(0, thirdParty, callback);
    }

    @Override
    public void deleteContact(String slaveUserId, final SfCallback<SfContactsManageModel> callback) {
        requestContacts(2, slaveUserId, callback);
    }

    /**
     * Type codes are 1 to list with a null value, 0 with the third-party string, and 2 with the
     * user id to delete.
     */
    private void requestContacts(int type, String value, final SfCallback<SfContactsManageModel>
            callback) {
        SafetyApi.fetchContacts(type, value, new ResponseListener<SfContactsManageModel>() {
            @Override
            public void onError(String s, NBaseResponse baseResponse) {
                // A new empty model replaces the missing body, so callers can read it without a
                // null check.
                callback.onFailed(new SfContactsManageModel());
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
            }

            @Override
            public void onSuccess(String s, SfContactsManageModel data) {
                // Any errno other than 0 counts as failure, even though the transport succeeded.
                if (data == null || data.errno != 0) {
                    callback.onFailed(null == data ? new SfContactsManageModel() : data);
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Saving does nothing and never invokes the callback, so a caller waiting on it gets no
     * result.
     */
    @Override
    public void saveContacts(String contacts, SfCallback<SfContactsManageModel> callback) {
        // nothing to do
    }
}
