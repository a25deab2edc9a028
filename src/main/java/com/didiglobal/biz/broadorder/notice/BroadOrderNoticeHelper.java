package com.didiglobal.biz.broadorder.notice;

import android.app.Activity;
import android.view.View;

import com.didichuxing.driver.broadorder.orderpage.pojo.PromptInfo;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;

public class BroadOrderNoticeHelper {

    /**
     * Null promptInfo does nothing. Speech comes before the activity check, so the tts text is
     * still spoken when no dialog can be shown.
     */
    public static void showBroadOrderNotice(final PromptInfo promptInfo) {
        if (promptInfo == null) {
            return;
        }

        if (!TextUtil.isBlank(promptInfo.tts)) {
            TtsManager.speak(promptInfo.tts);
        }

        Activity activity = DriverApplication.getInstance().getCurrentActivity();
        if (activity == null
                || PrivacyPolicyManager.getInstance().isActivityUnavailable(activity)) {
            return;
        }
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setTitle(promptInfo.title);
        dialog.setMessage(promptInfo.content);
        // With no link, only the plain button is shown. With a link, the link button comes first
        // and the plain button second.
        if (TextUtil.isBlank(promptInfo.btn_link)) {
            dialog.setButtons(new GlobalDialogAction(promptInfo.btn_text));
        } else {
            dialog.setButtons(
                    new GlobalDialogAction(promptInfo.btn_link_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current activity is looked up again at click time instead of
                            // reusing the one that built the dialog.
                            WebUtils.openWebView(DriverApplication.getInstance().getCurrentActivity(), promptInfo.btn_link, false);
                        }
                    }),
                    new GlobalDialogAction(promptInfo.btn_text));
        }
        dialog.setCancelable(false);
        dialog.show();
    }

}
