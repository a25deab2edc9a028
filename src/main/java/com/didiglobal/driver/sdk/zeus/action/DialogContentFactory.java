/*
 * Builds the content view for a zeus dialog in two stages. show picks a renderer from the content
 * type (native, hm or xml) and runs its parse on an io thread to turn the extension JSON into a
 * ContentExtension. It then calls render on the main thread, which hands the view to
 * DialogCallback.onViewReady. Each renderer holds its context weakly, so a context that is gone by
 * render time yields a null view. Hummer dismiss events and XML card events are forwarded to the
 * same callback.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.sdk.zeus.model.BaseDialogModel;
import com.didiglobal.driver.sdk.zeus.model.ContentExtension;
import com.didiglobal.driver.sdk.zeus.util.Common;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.view.GHmViewStub;
import com.didiglobal.ui.text.GlobalTextStyle;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.xml2view.cache.XmlDiskCache;
import com.didiglobal.xml2view.cache.XmlRepository;
import com.didiglobal.xml2view.exceptions.XCardRenderException;
import com.didiglobal.xml2view.parser.CardEventHandler;
import com.didiglobal.xml2view.parser.XCardNode;
import com.didiglobal.xml2view.parser.XCardParser;
import com.didiglobal.xml2view.parser.XCardRenderer;
import com.didiglobal.xml2view.util.XmlDocumentParser;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * create content view
 */

class DialogContentFactory {

    public static void show(Context context, BaseDialogModel.Content data, DialogCallback callback) {
        ContentRender render = createRender(data.type, context, callback);
        // An unknown or null type gets no renderer and reports a null view straight away,
        // synchronously and marked native, so callback must not be null on this path.
        if (render == null) {
            callback.onViewReady(null, true);
        } else {
            // The parsed extension goes to applyExtension. Errors are logged by reportError and
            // then passed to the callback as a null view.
            Observable.just(data)
                    .map(item -> renderExtension(render, item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<ContentExtension>) extension -> applyExtension(render, extension),
                            (Consumer<Throwable>) error -> {
                                reportError(error);
                                applyExtension(render, null);
                            });
        }
    }

    /**
     * Runs inside map after subscribeOn(Schedulers.io()), so parse, including the blocking XML
     * fetch, runs on an io thread. RxJava's map does not accept a null from parse; it reaches the
     * error consumer as a NullPointerException and ends as a null view.
     */
    private static ContentExtension renderExtension(ContentRender render, BaseDialogModel.Content data) throws Exception {
        return render.parse(data.extension);
    }

    /**
     * Called on the main thread because of observeOn; when the extension is null, the base render
     * reports a null view.
     */
    private static void applyExtension(ContentRender render, ContentExtension extension) throws Exception {
        render.render(extension);
    }

    private static void reportError(Throwable error) throws Exception {
        DriverLogger.getInstance().logException(error);
    }

    private static ContentRender createRender(String type, Context context, DialogCallback callback) {
        ContentRender render = null;
        if ("native".equalsIgnoreCase(type)) {
            render = new NativeContentRender(context, callback);
        } else if ("hm".equalsIgnoreCase(type)) {
            render = new HummerContentRender(context, callback);
        } else if ("xml".equalsIgnoreCase(type)) {
            render = new XmlContentRender(context, callback);
        }

        return render;
    }

    /**
     * parse runs first on a background thread, and render then runs on the main thread with
     * parse's result, or with null after an error.
     */
    interface ContentRender {
        ContentExtension parse(JsonObject extension);

        void render(ContentExtension extension);
    }

    /**
     * onViewReady receives the view or null together with an isNative flag; onDismiss comes from
     * the Hummer renderer and onEvent from XML card events.
     */
    interface DialogCallback {
        void onViewReady(View view, boolean isNative);

        void onDismiss();

        void onEvent(Context context, String event, HashMap<String, Object> params);
    }

    abstract static class BaseContentRender implements ContentRender {
        /**
         * The context is held weakly so a pending parse does not keep it alive; every use reads it
         * again and may get null.
         */
        WeakReference<Context> contextRef;
        DialogCallback callback;

        public BaseContentRender(Context context, DialogCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public void render(ContentExtension extension) {
            if (callback != null) {
                // isNative is true both for native content and for every failure. With no context
                // or no extension the callback gets (null, true); otherwise the flag says whether
                // the extension is a NativeExtension.
                if (contextRef.get() == null || extension == null) {
                    callback.onViewReady(null, true);
                } else {
                    callback.onViewReady(createView(extension), extension instanceof ContentExtension.NativeExtension);
                }
            }
        }

        abstract View createView(ContentExtension extension);
    }

    static class NativeContentRender extends BaseContentRender {

        public NativeContentRender(Context context, DialogCallback callback) {
            super(context, callback);
        }

        @Override
        public ContentExtension parse(JsonObject extension) {
            return Common.safeFromJson(extension, ContentExtension.NativeExtension.class);
        }

        @Override
        public View createView(ContentExtension extension) {
            if (extension instanceof ContentExtension.NativeExtension) {
                ContentExtension.NativeExtension nativeExtension = (ContentExtension.NativeExtension) extension;
                // A single text view in style DF3, with 16dp of padding on every side converted to
                // pixels.
                GlobalTextView view = new GlobalTextView(contextRef.get());
                view.setText(nativeExtension.text);
                view.setGlobalTextStyle(GlobalTextStyle.DF3);
                int padding = ScreenUtils.dpToPx(16.0F);
                view.setPadding(padding, padding, padding, padding);
                return view;
            }
            return null;
        }
    }

    static class HummerContentRender extends BaseContentRender implements JsCallable {

        public HummerContentRender(Context context, DialogCallback callback) {
            super(context, callback);
        }

        @Override
        public ContentExtension parse(JsonObject extension) {
            return Common.safeFromJson(extension, ContentExtension.HummerExtension.class);
        }

        @Override
        public View createView(ContentExtension extension) {
            if (extension instanceof ContentExtension.HummerExtension) {
                ContentExtension.HummerExtension hmExtension = (ContentExtension.HummerExtension) extension;
                Context context = contextRef.get();
                FrameLayout layout = new FrameLayout(context);
                // The context must be a FragmentActivity, or this cast throws ClassCastException.
                GHmViewStub device = new GHmViewStub((FragmentActivity) context);
                layout.addView(device);
                device.loadView(hmExtension.url, hmExtension.params);
                device.setHeightWrap(48);
                // Registering this renderer for the "dismiss" event routes that event to call,
                // which forwards it to onDismiss.
                device.dispatchEvent("dismiss", this);

                return layout;
            }

            return null;
        }

        @Override
        public Object call(Object... args) {
            // The arguments are ignored, so any call only triggers onDismiss.
            if (callback != null) {
                callback.onDismiss();
            }
            return null;
        }
    }

    static class XmlContentRender extends BaseContentRender implements CardEventHandler {

        public XmlContentRender(Context context, DialogCallback callback) {
            super(context, callback);
        }

        @Override
        public ContentExtension parse(JsonObject extension) {
            DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onParser");
            // When the context has already been collected, this comes back with cardNode unset,
            // and render's context check then reports a null view.
            final ContentExtension.XmlExtension data = new ContentExtension.XmlExtension();
            if (contextRef.get() != null) {
                final Context context = contextRef.get();
                XmlEntity entity = Common.safeFromJson(extension, XmlEntity.class);
                XmlRepository rep = new XmlRepository(context, new XmlDiskCache(context));
                // blockingFirst waits on the calling thread, which show arranges to be an io
                // thread. The fetched XML text and entity.params are turned into a card node, and
                // a fetch error or an empty result throws into show's error consumer.
                XCardNode node = rep.fetchXml(entity.url, true).map(xml -> renderNode(entity, xml)).blockingFirst();
                DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onParser node = " + node);
                data.cardNode = node;
            }

            return data;
        }

        private XCardNode renderNode(XmlEntity entity, String xml) throws Exception {
            return convertCardNode(xml, entity.params);
        }

        @Override
        public View createView(ContentExtension extension) {
            DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onCreateViewImpl");
            View view = null;
            if (extension instanceof ContentExtension.XmlExtension && contextRef.get() != null) {
                ContentExtension.XmlExtension xmlExtension = (ContentExtension.XmlExtension) extension;
                final Context context = contextRef.get();
                // This renderer is the event listener, so card actions reach handleEvent.
                XCardRenderer renderer = new XCardRenderer(context, 0);
                renderer.setEventListener(this);

                try {
                    DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onCreateViewImpl data.cardNode = " + xmlExtension.cardNode);
                    view = renderer.render(xmlExtension.cardNode);
                } catch (XCardRenderException e) {
                    DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onCreateViewImpl renderer.render exception" + e);
                }
            }
            DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender onCreateViewImpl view = " + view);
            return view;
        }

        @Override
        public boolean handleEvent(String action, HashMap<String, Object> params) {
            DriverLogger.getInstance().logFile("DialogContentFactory XmlContentRender handleEvent");
            if (callback != null) {
                callback.onEvent(contextRef.get(), action, params);
            }
            // Every event is reported as handled, whether or not a callback is set.
            return true;
        }

        /**
         * Filled by Gson from the extension JSON; params stays a Gson JsonObject and is converted
         * only when the card is bound.
         */
        class XmlEntity implements Serializable {
            @SerializedName("url")
            public String url;

            @SerializedName("params")
            public JsonObject params;
        }

        /**
         * Parses the XML into a DOM document and binds it to data that is converted from Gson's
         * JsonObject to org.json's JSONObject through its string form. Returns null when the
         * document does not parse.
         */
        private XCardNode convertCardNode(String xml, JsonObject data) throws Exception {
            DriverLogger.getInstance().logFile("DialogContentFactory convertCardNode data = " + data);
            Document root = XmlDocumentParser.parse(xml);
            DriverLogger.getInstance().logFile("DialogContentFactory convertCardNode root = " + root);
            if (root == null) {
                return null;
            }

            JSONObject dataJsonObj = null;
            // Gson prints an empty object as {}, so this check passes for any non-null data, and a
            // null data binds the card with null.
            if (data != null && !TextUtils.isEmpty(data.toString())) {
                dataJsonObj = new JSONObject(data.toString());
            }
            DriverLogger.getInstance().logFile("DialogContentFactory convertCardNode dataJsonObj = " + dataJsonObj);

            return new XCardParser().parse(root, dataJsonObj);
        }
    }
}
