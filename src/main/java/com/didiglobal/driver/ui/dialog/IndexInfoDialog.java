/*
 * Shows a bottom dialog built from PopupInfo. Its content is the first one or two context lines
 * joined with a newline, and it offers one or two option buttons. Each call that passes the input
 * check increments a per-driver counter in HomePreferences and tracks a show event before the
 * content is set. Confirm opens the chosen option's URL in a web view, cancel only dismisses, and
 * each tracks a submit or skip event.
 */
package com.didiglobal.driver.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.OmegaUtil;

import java.util.List;

public class IndexInfoDialog extends CommonBottomDialog {


    public IndexInfoDialog(Context context) {
        super(context);
    }

    /**
     * This override only delegates to the superclass and adds no extra content.
     */
    @Override
    protected void onBindExtraContent(LinearLayout contentParent) {
        super.onBindExtraContent(contentParent);

    }

    public void showIndexInfo(DIndexInfoData.PopupInfo popupInfo) {

        // Returns without counting or showing when the popup is null, has no context line, or has
        // no options.
        if (popupInfo == null || popupInfo.context == null
                || popupInfo.context.length < 1
                || CollectionUtils.isEmpty(popupInfo.options)) {
            return;
        }


        // The counter and the show event are recorded before showContent, so they count each call
        // that passes the guard.
        showIfAlive();
        // Only the first two lines are used; for example, context ["A","B","C"] becomes "A\nB".
        String content = popupInfo.context[0];
        if (popupInfo.context.length > 1) {
            content = content + "\n" + popupInfo.context[1];
        }
        final List<DIndexInfoData.PopupOption> options = popupInfo.options;

        // With one option, its text is the only button label and its URL is opened on confirm.
        if (options.size() ==1) {
            final DIndexInfoData.PopupOption option = options.get(0);
            showContent(popupInfo.title, HtmlColorUtil.colorMarkupText(content), option.text, new BottomDialogCallback() {
                @Override
                public void onConfirmClick(CommonBottomDialog dialog) {
                    WebUtils.openWebView(getContext(), option.url, false);
                    OmegaUtil.trackSeatCollectSubmitClick();
                    dismiss();
                }

                @Override
                public void onCancelClick(CommonBottomDialog dialog) {
                    dismiss();

                    OmegaUtil.trackSeatCollectSkipClick();
                }
            });
        } else {
            DIndexInfoData.PopupOption  veriPkgOption;
            DIndexInfoData.PopupOption  skipDialogOption;
            // type 为 1 的选项作为确认按钮
            if (options.get(0).type == 1) {
                veriPkgOption = options.get(0);
                skipDialogOption = options.get(1);
            } else {
                veriPkgOption = options.get(1);
                skipDialogOption = options.get(0);
            }

            // A final copy of the option, so the anonymous callback can capture it.
            final DIndexInfoData.PopupOption option = veriPkgOption;
            showContent(popupInfo.title, HtmlColorUtil.colorMarkupText(content), veriPkgOption.text, skipDialogOption.text, new BottomDialogCallback() {
                @Override
                public void onConfirmClick(CommonBottomDialog dialog) {
                    WebUtils.openWebView(getContext(), option.url, false);
                    dismiss();
                    OmegaUtil.trackSeatCollectSubmitClick();
                }

                @Override
                public void onCancelClick(CommonBottomDialog dialog) {
                    dismiss();

                    OmegaUtil.trackSeatCollectSkipClick();

                }
            });
        }

    }


    private void showIfAlive() {
        // The key joins a fixed prefix with the driver ID, so each driver keeps a separate count;
        // the default is 0, so the first show stores 1.
        String key = "index_info_popup_count" + DriverPreferences.getEditor().getDriverId();
        int count = HomePreferences.getPreferences().getInt2(key, 0);
        count = count + 1;
        HomePreferences.getPreferences().putIntAndApply(key, count);

        OmegaUtil.trackSeatCollectShow();
    }
}
