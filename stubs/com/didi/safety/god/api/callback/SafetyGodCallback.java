// Stand-in for the maker's document-verification SDK (outside code that no registry serves): the
// result of one verification.
package com.didi.safety.god.api.callback;

import com.didi.safety.god.manager.UploadParams;

public interface SafetyGodCallback {

    void onCallBack(UploadParams uploadParams);
}
