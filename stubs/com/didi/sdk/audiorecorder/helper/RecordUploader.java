/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): the uploader of
 * recorded segments and what it tells of each upload.
 */
package com.didi.sdk.audiorecorder.helper;

import com.didi.sdk.audiorecorder.model.RecordResult;

public interface RecordUploader {

    interface UploadListener {
        void onSuccess(RecordResult recordResult);

        void onFail(RecordResult recordResult, int infoType, Throwable t);
    }
}
