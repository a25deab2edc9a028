/*
 * Uploads device basic info at most once per calendar day unless the "force" extra is true, and
 * does nothing for null params. The time of the last successful upload is kept under up_basic_time
 * in the "imconfig" storage, and it is written only when the server answers with errno 0, so any
 * failure lets the next trigger try again.
 */
package com.didiglobal.driver.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

class BasicInfoUploadTask extends UploadTask {

    private static final String TAG = "BasicInfoUploadTask";

    private static final String KEY_UPLOAD_BASIC_TIME = "up_basic_time";

    private Storage preferences;

    @Override
    protected void execute(Context context, Bundle params) {
        if (params == null) {
            return;
        }

        boolean force = params.getBoolean("force", false);

        // A stored 0 or a time from an earlier day fails isToday, so the upload proceeds.
        if (!force && DateUtils.isToday(getPreferences().getLong(KEY_UPLOAD_BASIC_TIME, 0))) {
            DriverLogger.getInstance().d(TAG, "collect basic info already uploaded");
            return;
        }

        ResponseListener<NBaseResponse> listener = new ResponseListener<NBaseResponse>() {

            @Override
            public void onSuccess(String url, NBaseResponse result) {
                if (result != null && result.getErrno() == 0) {
                    // NTP time is stored so that a wrong device clock does not skew the daily
                    // check.
                    getPreferences().putLong(KEY_UPLOAD_BASIC_TIME, TimeUtils.getNtpTimeMillis());
                }
            }

            @Override
            public void onError(String url, NBaseResponse errStatus) {}

        };

        new LogCollector().uploadBasicInfo(null, listener);
    }

    /**
     * The storage is created lazily on first use and reused afterwards.
     */
    private Storage getPreferences() {
        if (preferences == null) {
            preferences = StorageFactory.create("imconfig");
        }
        return preferences;
    }

}
