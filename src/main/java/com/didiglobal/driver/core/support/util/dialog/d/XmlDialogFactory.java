/*
 * Builds an XmlDialogModel whose content view is rendered from an XML card template fetched by its
 * CDN address and bound to the dialog's normal.data payload. Fetching and parsing run on the
 * RxJava io scheduler and rendering on the Android main thread. blockingFirst holds the calling
 * thread until the view arrives, so a call made on the main thread would end up waiting on itself.
 */
package com.didiglobal.driver.core.support.util.dialog.d;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.dialog.model.DialogListInfo;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.driver.core.support.util.dialog.model.XmlDialogModel;
import com.didiglobal.xml2view.cache.XmlDiskCache;
import com.didiglobal.xml2view.cache.XmlRepository;
import com.didiglobal.xml2view.util.XmlDocumentParser;
import com.didiglobal.xml2view.parser.XCardNode;
import com.didiglobal.xml2view.parser.XCardParser;
import com.didiglobal.xml2view.parser.XCardRenderer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Element;

public final class XmlDialogFactory {
    /**
     * Failures from fetching, parsing or rendering reach the caller as the thrown Throwable.
     */
    public static DialogModel create(Context context, DialogListInfo dialog, String tag)
            throws Throwable {
        return createModel(context, dialog, tag);
    }

    private static DialogModel createModel(Context context, DialogListInfo dialog, String tag)
            throws Throwable {
        // Only a missing normal section stops creation here; a null payload still renders, just
        // with no data bound.
        if (dialog.mNormal == null) {
            return null;
        }

        final JsonObject payload = dialog.mNormal.mData;
        // get card render
        final XCardRenderer renderer = new XCardRenderer(context, 0);

        // extensions
        List<String> action = null;
        Map<String, Object> logData = null;
        if (dialog.mExtension != null) {
            action = dialog.mExtension.mAction;
            logData = dialog.mExtension.mLogData;
        }

        // ui related
        float width = 0.0f;
        if (dialog.mUiConfig != null) {
            width = dialog.mUiConfig.mWidth;
        }

        // fill in data
        final XmlDialogModel model = new XmlDialogModel(dialog.mId, action,
                dialog.mTemplate + "_" + dialog.mId, logData, tag, width);

        // start assembly the xml card
        final XmlRepository repository = new XmlRepository(context, new XmlDiskCache(context));
        // Card events from the rendered views go to the model, which passes them on to its own
        // listener.
        renderer.setEventListener(model);

        final View contentView = repository.fetchXml(dialog.mNormal.mCdn, true)
                .map(s -> parseCard(s, payload)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(renderer::render).blockingFirst();
        model.setContentView(contentView);

        // Gives the root view a fixed resource id when the template set none, so it can be looked
        // up by that id.
        if (contentView.getId() == View.NO_ID) {
            contentView.setId(R.id.comp_resdialog_xmldialog_rootview);
        }
        return model;
    }

    /**
     * The cdn argument receives the XML string emitted by fetchXml; the Gson payload is turned
     * into a string and rebuilt as an org.json JSONObject, because that is the type XCardParser
     * takes.
     */
    private static XCardNode parseCard(String cdn, JsonObject payload) throws Exception {
        final org.w3c.dom.Document element = XmlDocumentParser.parse(cdn);
        if (element == null) {
            return null;
        }
        // parse the data
        JSONObject data = null;
        if (payload != null) {
            final String payloadString = payload.toString();
            data = TextUtils.isEmpty(payloadString) ? null : new JSONObject(payloadString);
        }
        return new XCardParser().parse(element, data);
    }
}
