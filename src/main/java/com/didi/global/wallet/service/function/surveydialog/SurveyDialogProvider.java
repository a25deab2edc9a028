/*
 * Contract for survey dialogs: getSurveyDialog builds a dialog for a scene and returns it as an
 * opaque Object, wiring eight callbacks that each receive a SurveyDialogConfig, and show later
 * displays that same Object on an Activity. getSurveyInfo loads survey data for a qid
 * asynchronously, and reportSurvey records an action string against that data. DefaultImpls lets
 * callers omit some callbacks by setting bits in a mask instead of passing them.
 */
package com.didi.global.wallet.service.function.surveydialog;

import android.app.Activity;

import com.didi.global.wallet.service.callback.ResultCallback;

public interface SurveyDialogProvider {
    Object getSurveyDialog(int scene, CommonSurveyDialogData data, ResultCallback<SurveyDialogConfig> onDialogCreate,
            ResultCallback<SurveyDialogConfig> onDialogResume, ResultCallback<SurveyDialogConfig> onDialogPause, ResultCallback<SurveyDialogConfig> onSubmitClick,
            ResultCallback<SurveyDialogConfig> onSubmitSuccess, ResultCallback<SurveyDialogConfig> onSubmitError, ResultCallback<SurveyDialogConfig> onDialogCancel,
            ResultCallback<SurveyDialogConfig> onDialogDismiss);

    void reportSurvey(CommonSurveyDialogData data, String action);

    void getSurveyInfo(String qid, ResultCallback<CommonSurveyDialogData> onSuccess);

    void show(Object dialog, Activity activity);

    final class DefaultImpls {
        /**
         * Forwards to provider.getSurveyDialog after nulling each callback whose bit is set in
         * defaultMask; bit values follow argument position, counting scene as 1 and data as 2.
         * Only bits 8 (resume), 16 (pause), 64 (submit success), 256 (cancel) and 512 (dismiss)
         * are read, so create, submit-click and submit-error always pass through unchanged.
         * Example: defaultMask 520 is 512 plus 8, so onDialogResume and onDialogDismiss arrive as
         * null while the others are kept.
         */
        public static Object getSurveyDialog(SurveyDialogProvider provider, int scene, CommonSurveyDialogData data,
                                             ResultCallback<SurveyDialogConfig> onDialogCreate, ResultCallback<SurveyDialogConfig> onDialogResume,
                                             ResultCallback<SurveyDialogConfig> onDialogPause, ResultCallback<SurveyDialogConfig> onSubmitClick,
                                             ResultCallback<SurveyDialogConfig> onSubmitSuccess, ResultCallback<SurveyDialogConfig> onSubmitError,
                                             ResultCallback<SurveyDialogConfig> onDialogCancel, ResultCallback<SurveyDialogConfig> onDialogDismiss,
                                             int defaultMask, Object handler) {
            // Any non-null handler is rejected with UnsupportedOperationException before the
            // provider is called.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSurveyDialog");
            } else {
                Object resumeCallback = ((defaultMask & 8) != 0 ? null : onDialogResume);
                Object pauseCallback = ((defaultMask & 16) != 0 ? null : onDialogPause);
                Object submitSuccessCallback = ((defaultMask & 64) != 0 ? null : onSubmitSuccess);
                Object cancelCallback = ((defaultMask & 256) != 0 ? null : onDialogCancel);
                // The casts only restore the callback type; a null chosen by the mask passes
                // through them unchanged.
                return provider.getSurveyDialog(scene, data, onDialogCreate, ((ResultCallback<SurveyDialogConfig>) resumeCallback), ((ResultCallback<SurveyDialogConfig>) pauseCallback), onSubmitClick,
                        ((ResultCallback<SurveyDialogConfig>) submitSuccessCallback), onSubmitError, ((ResultCallback<SurveyDialogConfig>) cancelCallback), ((defaultMask & 512) != 0 ? null : onDialogDismiss));
            }
        }
    }
}
