/*
 * Turns parsed popup entries into dialog models, choosing a rich or XML factory for each entry.
 * Entries with no normal section, entries whose factory throws and entries that yield null are
 * dropped; the models that remain keep input order.
 */
package com.didiglobal.driver.core.support.util.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.driver.core.support.util.dialog.d.RichDialogFactory;
import com.didiglobal.driver.core.support.util.dialog.d.XmlDialogFactory;
import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DialogModelBuilder {

    /**
     * dialogList must not be null; an empty list gives an empty result.
     */
    static List<DialogModel> buildModels(Context context, List<DialogListInfo> dialogList) {
        Iterator<DialogListInfo> iterator = dialogList.iterator();
        List<DialogModel> models = new ArrayList<>();
        while (iterator.hasNext()) {
            DialogListInfo dialogListInfo = iterator.next();
            DialogListInfo.Normal dialogInfo = dialogListInfo.mNormal;
            if (dialogInfo == null) {
                continue;
            }
            String actionType;
            // An entry without an action type gets the popup action key, and that key is what the
            // factory receives.
            if (TextUtils.isEmpty(dialogListInfo.mActionType)) {
                actionType = "driver_newPopup";
            }
            else {
                actionType = dialogListInfo.mActionType;
            }
            DialogModel dialogModel = null;
            try {
                // An empty mCdn selects RichDialogFactory; any non-empty value goes to
                // XmlDialogFactory, which also receives the context.
                if (TextUtils.isEmpty(dialogInfo.mCdn)) {
                    dialogModel = RichDialogFactory.create(dialogListInfo, actionType);
                }
                else {
                    dialogModel = XmlDialogFactory.create(context, dialogListInfo, actionType);
                }
            }
            catch (Throwable ex) {
                // Every factory failure, rich or XML, is reported under the xml_parse scene, and
                // only that entry is skipped, so the rest of the list still builds.
                String type = "xml_parse";
                DialogTracker.trackParseError(ex.getMessage(), type);
            }
            if (dialogModel != null) {
                models.add(dialogModel);
            }
        }
        return models;
    }
}
