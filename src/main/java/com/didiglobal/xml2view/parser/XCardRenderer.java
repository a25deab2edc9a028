/*
 * Turns a tree of XCardNode objects, each wrapping a DOM Element and a parsed attribute map, into
 * an Android view hierarchy laid out with Yoga. render checks that the root tag is "card", then
 * renderNode walks the tree depth first. For each node, createView picks a view by tag, the view
 * is added to its parent, and applyAttributes splits the attributes into layout, border and corner
 * properties, background settings and view-specific keys. Images and GIFs load through
 * ImageLoader. GIF drawables are kept in gifCache and started or stopped as the visibility flag
 * changes. That flag follows the XmlState LiveData of the owner scene's XmlViewModel, which render
 * subscribes to on the main thread and release unsubscribes from.
 */
package com.didiglobal.xml2view.parser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.didiglobal.driver.au.R;
import com.didiglobal.xml2view.component.XmlOwnerScene;
import com.didiglobal.xml2view.component.XmlState;
import com.didiglobal.xml2view.component.XmlViewModel;
import com.didiglobal.xml2view.util.ImageLoader;
import com.didiglobal.xml2view.exceptions.XCardRenderException;
import com.didiglobal.xml2view.view.BorderStyle;
import com.didiglobal.xml2view.view.CornerRadii;
import com.didiglobal.xml2view.view.RoundedBitmapDrawable2;
import com.didiglobal.xml2view.view.RoundedColorDrawable;
import com.didiglobal.xml2view.view.XPanelImageView;
import com.didiglobal.xml2view.view.XPanelProgressBar;
import com.didiglobal.xml2view.view.XPanelTextView;
import com.didiglobal.xml2view.view.XPanelYogaLayout;
import com.didiglobal.xml2view.view.recyclerview.XPanelHorizontalRecyclerView;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.android.YogaLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * Registered as an observer of the scene view model's XmlState LiveData, so each state change
 * reaches setVisible and toggles playback of every cached GIF.
 */
public class XCardRenderer implements Observer<XmlState> {

    /**
     * Keyed by image URL. Entries are added only while ownerScene is non-null (see onGifLoaded),
     * and the map is cleared at each render and at release, so setVisible only touches GIFs of the
     * current card.
     */
    private final Map<String, GifDrawable> gifCache = new ConcurrentHashMap<>();
    /**
     * Last visibility applied by setVisible. It starts false, so GIFs loaded under a scene stay
     * stopped until a visible state arrives.
     */
    private volatile boolean visible = false;
    /**
     * Nulled by release when it is an Activity; loadImage then returns without loading anything.
     */
    private Context context;
    /**
     * Scale from dp to pixels, densityDpi / 160; at 480 dpi this is 3.0, so a unitless "10"
     * becomes 30 pixels.
     */
    private float density;
    /**
     * Read when each click listener is bound, so it must be set before render for clicks to be
     * reported.
     */
    private CardEventHandler eventListener;
    /**
     * Source of the XmlViewModel whose state drives visibility. While it is null, GIFs are neither
     * cached nor paused.
     */
    private volatile XmlOwnerScene ownerScene;
    private final Handler mainHandler =  new Handler(Looper.getMainLooper());
    private int  cardType;
    /**
     * Set only when the context is a LifecycleOwner, and cleared together with lifecycleObserver
     * by release or by setOwnerScene.
     */
    private Lifecycle lifecycle;

    private LifecycleObserver lifecycleObserver;

    /**
     * Undoes what the constructor and render registered: the lifecycle observer, this renderer's
     * LiveData subscription and the scene's view models. It also drops pending main-thread posts,
     * including a subscription that render posted but that has not run yet.
     */
    public void release() {
        gifCache.clear();

        if (lifecycle != null && lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
            lifecycleObserver = null;
        }

        if (ownerScene != null) {
            // The observer is removed before the store is cleared, so the state it is removed from
            // is the same one render subscribed to.
            new ViewModelProvider(ownerScene).get(XmlViewModel.class).getState().removeObserver(this);
            ownerScene.getViewModelStore().clear();
        }

        // Only an Activity context is dropped. After that, loadImage calls return early.
        if (context instanceof  Activity) {
            context = null;
        }

        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A non-null scene replaces the default one. The lifecycle observer is removed because it
     * feeds the old view model, and the previous scene's view models are cleared. Visibility must
     * then come from the new scene's state. Passing null only clears the field and leaves the
     * observer and the old store as they are.
     */
    public void setOwnerScene(XmlOwnerScene ownerScene) {
        if (ownerScene != null && lifecycle != null && lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
            lifecycleObserver = null;
        }
        if (ownerScene != null && this.ownerScene != null) {
            this.ownerScene.getViewModelStore().clear();
        }
        this.ownerScene = ownerScene;
    }

    public void setEventListener(CardEventHandler listener) {
        eventListener = listener;
    }

    /**
     * Density is fixed here. When the context is a LifecycleOwner, a default scene is created, and
     * its view model is marked visible on ON_RESUME and hidden on ON_PAUSE. That change reaches
     * this renderer once render has subscribed to the view model's state. For any other context,
     * ownerScene stays null until setOwnerScene is called.
     */
    public XCardRenderer(Context context, int type) {
        this.context = context;
        this.cardType = type;
        density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;

        if (context instanceof LifecycleOwner) {
            XmlOwnerScene scene = new XmlOwnerScene("DEFAULT", null);
            XmlViewModel viewModel = new ViewModelProvider(scene).get(XmlViewModel.class);
            ownerScene = scene;

            lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycleObserver = new LifecycleObserver(){
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onVisible() {
                    viewModel.setVisible(true);
                }
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                void onInVisible() {
                    viewModel.setVisible(false);
                }
            };

            lifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    public void onChanged(XmlState state) {
        onStateChanged(state);
    }

    /**
     * Returns the view built for the root, or null when the root or its element is null, and
     * throws when the root tag is not "card". The subscription step is posted because
     * LiveData.observe must run on the main thread. It runs after render returns, and removing
     * first keeps repeated renders from registering this observer twice. gifCache is cleared first
     * so that GIFs from an earlier card are no longer started or stopped.
     */
    public View render(XCardNode root) throws XCardRenderException {
        final XmlOwnerScene scene = ownerScene;
        if (scene != null) {
            gifCache.clear();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MutableLiveData<XmlState> state = new ViewModelProvider(scene).get(XmlViewModel.class).getState();
                    state.removeObserver(XCardRenderer.this);
                    if (context instanceof LifecycleOwner) {
                        state.observe((LifecycleOwner) context, XCardRenderer.this);
                    }
                }
            });
        }

        if (root == null) {
            return null;
        }

        Element rootNode = root.element;
        if (rootNode == null) {
            return null;
        }

        String tagName = rootNode.getTagName();

        if (!"card".equals(tagName)) {
            throw new XCardRenderException("root tagName must be card");
        }
        return renderNode(root, null);
    }

    /**
     * Returns the ViewGroup that this node's children were added to. A "block" node creates no
     * view, and its children join the current parent directly. When createView returns null, the
     * node and its whole subtree are skipped. Unparseable numeric attributes throw
     * NumberFormatException, which propagates out of render.
     */
    private View renderNode(XCardNode xCardNode, ViewGroup parent) throws XCardRenderException {
        if (xCardNode == null) {
            return parent;
        }

        Element node = xCardNode.element;
        if (node == null) {
            throw new XCardRenderException("xcard node has no dom node mapping, its reference is null");
        }

        if ("block".equals(node.getTagName())) {
            List<XCardNode> children = xCardNode.children;

            if (children == null) {
                return parent;
            }

            for (XCardNode child : children) {
                renderNode(child, parent);
            }

            return parent;
        }

        XPanelView panelView = createView(node.getTagName(), xCardNode.attributes);
        if (panelView == null) {
            return parent;
        }

        View currentView = panelView.getView();

        // With no parent, which is the case for the root card, the new view becomes the group that
        // later siblings and children join.
        if (parent == null) {
            parent = (ViewGroup) currentView;
        } else {
            parent.addView(currentView);
        }

        // A YogaLayout has its own node. Any other view gets the node its Yoga parent created for
        // it, which only exists because addView ran just above. For other parents the node stays
        // null.
        YogaNode currentNode = null;
        if (panelView instanceof YogaLayout) {
            currentNode = ((YogaLayout) panelView).getYogaNode();
        } else if (parent instanceof YogaLayout) {
            currentNode = ((YogaLayout) parent).getYogaNodeForView(currentView);
        }

        applyAttributes(xCardNode.attributes, panelView, currentNode, node.getTagName());

        // Called only after every attribute has been applied.
        panelView.onBound();

        // Views that are not ViewGroups cannot hold children, so their children are added to the
        // same parent as the view itself.
        ViewGroup newParent = panelView instanceof ViewGroup ? (ViewGroup)panelView : parent;

        List<XCardNode> children = xCardNode.children;
        if (children == null) {
            return newParent;
        }
        for (XCardNode child : children) {
            renderNode(child, newParent);
        }

        return newParent;
    }

    /**
     * Returns null for a label without text or an image without both url and localRes, which makes
     * renderNode drop that node and its children. Any tag other than view, card, label or image
     * throws.
     */
    private XPanelView createView(String viewName, HashMap<String, Object> attributes) throws XCardRenderException {
        XPanelView view = null;
        switch (viewName) {
            case "view":
            case "card":
                XPanelYogaLayout layout = new XPanelYogaLayout(context);
                if ("card".equals(viewName)) {
                    // Each card gets a listener with an empty URL, which reports a card click. An
                    // onTouch attribute on the card later binds again with its own URL.
                    bindClickListener((View) layout, "", "card");
                }
                view = layout;
                break;
            case "label":
                String text = (String) attributes.get("text");
                if (!TextUtils.isEmpty(text)) {
                    view = new XPanelTextView(context);
                }
                break;
            case "image":
                String url = (String) attributes.get("url");
                String localRes = (String) attributes.get("localRes");
                if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(localRes)) {
                    view = new XPanelImageView(context);
                }
                break;
            default:
                throw new XCardRenderException("Unknown view type: " + viewName);
        }
        return view;
    }

    /**
     * Attribute values are turned into strings, and entries with an empty key or value are
     * ignored. Layout keys go to applyProperty, and keys it rejects are either collected as
     * background settings or passed to the view. Because HashMap order is unspecified, the
     * background is built only after the loop, from all collected values, so the result does not
     * depend on attribute order. For example, startColor "#FF0000" with endColor "#0000FF" and no
     * middleColor gives a two-stop gradient.
     */
    private void applyAttributes(HashMap<String, Object> attributes, XPanelView panelView, YogaNode yogaNode, String nodeName) {
        CornerRadii cornerRadii = new CornerRadii();
        BorderStyle borderStyle = new BorderStyle();
        //gradient
        String startColor = "";
        String endColor = "";
        String middleColor = "";
        String selectedColor = null;
        String backgroundColor = null;
        String backgroundUrl = null;

        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            if (key.isEmpty() || value.isEmpty()) {
                continue;
            }

            // common
            if (applyProperty(key, value, panelView.getView(), yogaNode, cornerRadii, borderStyle, nodeName)) {
                continue;
            }

            //background start
            switch (key){
                case "selectedColor":
                    selectedColor = value;
                    break;
                case "backgroundColor":
                    backgroundColor = normalizeColor(value);
                    break;
                case "url":
                    backgroundUrl = value;
                    break;
                case "startColor":
                    startColor = normalizeColor(value);
                    break;
                case "endColor":
                    endColor = normalizeColor(value);
                    break;
                case "middleColor":
                    middleColor = normalizeColor(value);
                    break;
                default:
                    // panelView extra
                    if (panelView instanceof XPanelProgressBar) {
                        ((XPanelProgressBar) panelView).setStartColor(Color.parseColor(backgroundColor));
                    }
                    // Keys not handled above, such as text or localRes, are left to the view,
                    // together with its Yoga node.
                    panelView.setAttribute(key, value, yogaNode);
                    break;
            }
        }

        int[] colors = null;
        boolean hasBackground = backgroundColor != null;
        // A gradient needs both a start and an end color; middleColor is optional. A gradient
        // counts as a background even when backgroundColor is absent.
        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            colors = !(TextUtils.isEmpty(middleColor)) ?
                    new int[]{parseColor(startColor), parseColor(middleColor), parseColor(endColor)} :
                    new int[]{parseColor(startColor), parseColor(endColor)};
            hasBackground = true;
        }

        //使用图片
        if (backgroundUrl != null && !hasBackground) {
            loadImage(backgroundUrl, (XPanelImageView)panelView.getView(), yogaNode, cornerRadii, borderStyle, null);
        } else if (backgroundUrl != null && hasBackground) {
            //先加载背景色或渐变色作为默认图片
            Drawable defaultDrawable = createBackground(cornerRadii, colors, backgroundColor);
            loadImage(backgroundUrl, (XPanelImageView)panelView.getView(), yogaNode, cornerRadii, borderStyle, defaultDrawable);
        } else if (hasBackground) {
            // Without an image URL, a color or gradient becomes the view's background, with an
            // optional pressed state.
            setBackground(attributes, panelView, cornerRadii, borderStyle, backgroundColor, selectedColor, colors);
        }
    }

    /**
     * Builds a StateListDrawable. The pressed entry is added before the empty state set, because
     * the first matching entry wins and an empty set matches every state. selectedColor is parsed
     * as given, without normalizeColor.
     */
    private void setBackground(HashMap<String, Object> attributes, XPanelView panelView,
                               CornerRadii cornerRadii, BorderStyle borderStyle,
                               String backgroundColor, String selectedColor, int[] colors) {
        Drawable drawable = createBackground(cornerRadii, colors, backgroundColor);

        StateListDrawable stateDrawable = new StateListDrawable();
        if (selectedColor != null) {
            //pressed
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new RoundedColorDrawable(Color.parseColor(selectedColor), cornerRadii) );
        }

        //normal
        stateDrawable.addState(new int[]{}, drawable);

        // Rounded-corner views also get the border and radii so that they can draw them
        // themselves.
        if (panelView instanceof RoundedCornerView) {
            ((RoundedCornerView) panelView).setBorder(borderStyle);
            ((RoundedCornerView) panelView).setCorner(cornerRadii);
        }

        panelView.getView().setBackground(stateDrawable);
    }

    /**
     * Colors from applyAttributes mean a left-to-right gradient; otherwise a solid rounded color
     * is built from backgroundColor. When that color cannot be parsed, parseColor gives 0, which
     * is fully transparent.
     */
    private Drawable createBackground(CornerRadii cornerRadii, int[] colors, String backgroundColor) {
        Drawable drawable;
        if (colors != null && colors.length > 0) {
            // GradientDrawable expects x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so each corner value appears twice.
            float[] radii = new float[]{
                    cornerRadii.getLeftTop(), cornerRadii.getLeftTop(),
                    cornerRadii.getRightTop(), cornerRadii.getRightTop(),
                    cornerRadii.getRightBottom(), cornerRadii.getRightBottom(),
                    cornerRadii.getLeftBottom(), cornerRadii.getLeftBottom()
            };
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setCornerRadii(radii);
            drawable = gradientDrawable;
        } else {
            //solid color
            drawable = new RoundedColorDrawable(parseColor(backgroundColor), cornerRadii);
        }
        return drawable;
    }

    /**
     * Pads short hex forms so that Color.parseColor accepts them. An 8-character value such as
     * "#1FFFFFF" has one digit inserted after the first character and becomes "#01FFFFFF". A
     * 2-character value such as "#5" becomes "#00000005". Every other length is returned
     * unchanged.
     */
    public static String normalizeColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.length() == 8) {
            return "#0" + value.substring(1);
        }

        if (value.length() == 2) {
            return "#0000000" + value.substring(1);
        }

        return value;
    }

    /**
     * Any parse failure returns 0 instead of throwing.
     */
    public static int parseColor(String value) {
        try {
            return Color.parseColor(normalizeColor(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns at once when the context is gone or the URL is empty. The view is tagged with the
     * URL so that a callback arriving after another loadImage call for the same view sees a
     * different tag and clears the image instead of showing a stale one. The onSuccess callbacks
     * set the drawable without checking the tag. On error, the Yoga node is collapsed to zero size
     * and margins and the view is hidden, so it takes no space.
     */
    private void loadImage(final String url,
                           final XPanelImageView imageView,
                           final YogaNode node,
                           final CornerRadii cornerRadii,
                           final BorderStyle borderStyle,
                           Drawable defaultDrawable) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setTag(R.id.cardImageUrl, url);

        if (!url.endsWith(".gif")) {
            ImageLoader.load(context, url, defaultDrawable, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    String taggedUrl = (String)imageView.getTag(R.id.cardImageUrl);
                    if (url.equals(taggedUrl)) {
                        RoundedBitmapDrawable2 roundedBitmapDrawable = RoundedBitmapDrawable2.create(bitmap, cornerRadii);
                        roundedBitmapDrawable.setBorderWidth(borderStyle.getWidth());
                        roundedBitmapDrawable.setBorderColor(borderStyle.getColor());
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                }

                @Override
                public void onError(Exception e, Drawable errorDrawable) {
                    node.setHeight(0);
                    node.setWidth(0);
                    node.setMargin(YogaEdge.RIGHT, 0);
                    node.setMargin(YogaEdge.LEFT, 0);
                    node.setMargin(YogaEdge.TOP, 0);
                    node.setMargin(YogaEdge.BOTTOM, 0);
                    imageView.setVisibility(View.GONE);
                }
            });
        } else {
            GifDrawable cached = gifCache.get(url);

            // The cache is used only with a scene, which matches when onGifLoaded adds to it.
            // Without a scene, every call loads again.
            if (cached == null || ownerScene == null) {
                ImageLoader.load(context, url, defaultDrawable, new ImageLoader.GifLoadCallback() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onGifLoaded(final GifDrawable drawable) {
                        String taggedUrl = (String)imageView.getTag(R.id.cardImageUrl);
                        if (url.equals(taggedUrl) && drawable != null) {
                            // If another load for the same URL finished first, its cached drawable
                            // is reused. Views sharing a URL then show one drawable, which
                            // setVisible starts and stops as one.
                            GifDrawable cache = gifCache.get(url);
                            final GifDrawable finalDrawable;
                            if (cache != null) {
                                finalDrawable = cache;
                            } else {
                                finalDrawable = drawable;
                                if (ownerScene != null) {
                                    gifCache.put(url, drawable);
                                }
                            }
                            imageView.setImageDrawable(finalDrawable);
                            // Without a scene there is no visibility source, so the GIF plays at
                            // once. With a scene, it follows the last visibility state.
                            if (ownerScene == null) {
                                startGif(finalDrawable);
                            } else if (visible) {
                                startGif(finalDrawable);
                            } else {
                                stopGif(finalDrawable);
                            }
                        } else {
                            imageView.setImageDrawable(null);
                        }
                    }

                    @Override
                    public void onError(Exception e, Drawable errorDrawable) {
                        node.setHeight(0);
                        node.setWidth(0);
                        node.setMargin(YogaEdge.RIGHT, 0);
                        node.setMargin(YogaEdge.LEFT, 0);
                        node.setMargin(YogaEdge.TOP, 0);
                        node.setMargin(YogaEdge.BOTTOM, 0);
                        imageView.setVisibility(View.GONE);
                    }
                });
            } else {
                // A cached drawable is shown right away and gets the same start or stop rule as a
                // freshly loaded one.
                imageView.setImageDrawable(cached);
                if (ownerScene == null) {
                    startGif(cached);
                } else if (visible) {
                    startGif(cached);
                } else {
                    stopGif(cached);
                }
            }
        }

    }

    /**
     * Starts only when stopped, so repeated visible states do not restart playback.
     */
    private void startGif(GifDrawable drawable) {
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    private void stopGif(GifDrawable drawable) {
        if (drawable.isRunning()) {
            drawable.stop();
        }
    }

    /**
     * Returns true when the key was consumed here; false tells applyAttributes to treat the key as
     * a background setting or a view-specific one. Width, height, margin, padding and position
     * accept "N%", "Npx" or a bare number in dp. Per-corner radii are always dp, while
     * cornerRadius also accepts "%" and "px". Border width, flex values, aspect ratio and alpha
     * are used as raw numbers.
     */
    private boolean applyProperty(String k, String value, View view, YogaNode node, CornerRadii cornerRadii, BorderStyle borderStyle, String nodeName) {
        switch (k) {
            case "id":
                // The id and cardId keys both store the same tag, which onClick reads as
                // button_id.
                view.setTag(R.id.cardId, value);
                break;
            case "width":
                applyWidth(node, String.valueOf(value));
                break;
            case "minWidth":
                applyMinWidth(node, String.valueOf(value));
                break;
            case "height":
                applyHeight(node, String.valueOf(value));
                break;
            case "minHeight":
                applyMinHeight(node, String.valueOf(value));
                break;
            //all
            case "margin":
                applyMargin(YogaEdge.ALL, node, String.valueOf(value));
                break;
            case "margin-left":
                applyMargin(YogaEdge.START, node, String.valueOf(value));
                break;
            case "margin-right":
                applyMargin(YogaEdge.END, node, String.valueOf(value));
                break;

            case "margin-top":
                applyMargin(YogaEdge.TOP, node, String.valueOf(value));
                break;
            case "margin-bottom":
                applyMargin(YogaEdge.BOTTOM, node, String.valueOf(value));
                break;
            //padding
            case "padding":
                applyPadding(YogaEdge.ALL, node, String.valueOf(value), view);
                break;
            case "padding-left":
                applyPadding(YogaEdge.START, node, String.valueOf(value), view);
                break;
            case "padding-right":
                applyPadding(YogaEdge.END, node, String.valueOf(value), view);
                break;

            case "padding-top":
                applyPadding(YogaEdge.TOP, node, String.valueOf(value), view);
                break;
            case "padding-bottom":
                applyPadding(YogaEdge.BOTTOM, node, String.valueOf(value), view);
                break;
            //position
            case "position":
                node.setPositionType(parsePositionType(String.valueOf(value)));
                break;
            case "left":
                applyPosition(YogaEdge.START, node, String.valueOf(value));
                break;
            case "right":
                applyPosition(YogaEdge.END, node, String.valueOf(value));
                break;
            case "top":
                applyPosition(YogaEdge.TOP, node, String.valueOf(value));
                break;
            case "bottom":
                applyPosition(YogaEdge.BOTTOM, node, String.valueOf(value));
                break;
            //border
            case "borderColor":
                // Unlike background colors, this is parsed without normalizeColor.
                borderStyle.setColor(Color.parseColor(String.valueOf(value)));
                break;
            case "borderWidth":
                borderStyle.setWidth(Float.parseFloat(String.valueOf(value)));
                break;
            //radius
            case "leftTopCorner":
                cornerRadii.setLeftTop(Float.parseFloat(String.valueOf(value)) * density);
                break;
            case "leftBottomCorner":
                cornerRadii.setLeftBottom(Float.parseFloat(String.valueOf(value)) * density);
                break;

            case "rightTopCorner":
                cornerRadii.setRightTop(Float.parseFloat(String.valueOf(value)) * density);
                break;
            case "rightBottomCorner":
                cornerRadii.setRightBottom(Float.parseFloat(String.valueOf(value)) * density);
                break;
            case "cornerRadius":
                cornerRadii.setRadius(parseDimension(String.valueOf(value)));
                break;

            //flex
            case "flex-grow":
                node.setFlexGrow(Float.parseFloat(String.valueOf(value)));
                break;
            case "flex-shrink":
                node.setFlexShrink(Float.parseFloat(String.valueOf(value)));
                break;
            case "flex-basis":
                node.setFlexBasis(Float.parseFloat(String.valueOf(value)));
                break;
            case "flex":
                node.setFlex(Float.parseFloat(String.valueOf(value)));
                break;
            case "aspect-ratio":
                node.setAspectRatio(Float.parseFloat(String.valueOf(value)));
                break;
            case "onTouch":
                bindClickListener(view, String.valueOf(value), nodeName);
                break;
            case "align-self":
                node.setAlignSelf(parseAlign(String.valueOf(value)));
                break;
            case "alpha":
                view.setAlpha(Float.parseFloat(String.valueOf(value)));
                break;
            case "cardId":
                view.setTag(R.id.cardId, value);
                break;
            case "outsideMargin":
                view.setTag(R.id.outsideMargin, parseDimension(String.valueOf(value)));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Three formats: "50%" sets a percentage of 50, "12px" sets 12 pixels, and "12" at density 3.0
     * sets 36 pixels.
     */
    private void applyMargin(YogaEdge edge, YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setMarginPercent(edge, Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setMargin(edge, Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            //dpi
            node.setMargin(edge, Float.parseFloat(String.valueOf(value)) * density);
        }
    }

    /**
     * Non-percent padding is truncated to whole pixels and set on both the Yoga node and the view,
     * while percent padding is set only on the node. For example, "7.5" at density 2.0 gives 15.
     * Horizontal recycler views get no padding from here at all.
     */
    private void applyPadding(YogaEdge edge, YogaNode node, String value, View view) {
        // horizontal recycler views are skipped
        if (view instanceof XPanelHorizontalRecyclerView) {
            return;
        }

        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setPaddingPercent(edge, Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            int valueInt = (int) Float.parseFloat(value.substring(0, value.length() - 2));

            node.setPadding(edge, valueInt);
            setPaddingEdge(view, edge, valueInt);
        } else {
            int valueInt = (int) (Float.parseFloat(String.valueOf(value)) * density);
            node.setPadding(edge, valueInt);

            setPaddingEdge(view, edge, valueInt);
        }
    }

    /**
     * Reads the current padding so that setting one edge keeps the other three. START and END,
     * which applyPadding uses for padding-left and padding-right, fall into the default case, so
     * for those only the Yoga node gets the value.
     */
    private void setPaddingEdge(View view, YogaEdge edge, int valueInt) {
        //原始
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();

        switch (edge) {
            case ALL:
                view.setPadding(valueInt, valueInt, valueInt, valueInt);
                break;
            case LEFT:
                view.setPadding(valueInt, top, right, bottom);
                break;
            case TOP:
                view.setPadding(left, valueInt, right, bottom);
                break;
            case RIGHT:
                view.setPadding(left, top, valueInt, bottom);
                break;
            case BOTTOM:
                view.setPadding(left, top, right, valueInt);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same three formats as applyMargin, with no rounding.
     */
    private void applyPosition(YogaEdge edge, YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setPositionPercent(edge, Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setPosition(edge, Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            node.setPosition(edge, Float.parseFloat(String.valueOf(value)) * density);
        }
    }

    /**
     * The URL tag is stored before any early return, so it is recorded even when it is empty. A
     * non-card view with an empty URL, or a scroll view, gets no listener. A listener is attached
     * only if eventListener was set at bind time. A card click reports "xpanel_card_ck" with
     * button_id "close". Any other click reports "xpanel_button_ck" when a String cardId tag
     * exists, and "click" with an empty button_id when it does not.
     */
    private void bindClickListener(final View c, final String url, final String type) {
        c.setTag(R.id.cardOnTouchUrl, url);
        if (!"card".equals(type) && TextUtils.isEmpty(url)) {
            return;
        }

        if ("scroll".equals(type)) {
            return;
        }

        if (eventListener != null) {
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Object> data = new HashMap<>();
                    data.put("url", url);

                    if ("card".equals(type)) {
                        data.put("button_id", "close");
                        eventListener.handleEvent("xpanel_card_ck", data);
                    } else {
                        // The cardId tag is read at click time, so an id attribute applied after
                        // onTouch in the attribute loop is still reported.
                        if (c.getTag(R.id.cardId) instanceof String) {
                            data.put("button_id", (String)c.getTag(R.id.cardId));
                            eventListener.handleEvent("xpanel_button_ck", data);
                        } else {
                            data.put("button_id", "");
                            eventListener.handleEvent("click", data);
                        }
                    }

                }
            });

        }

    }

    /**
     * Only "absolute" gives absolute positioning; any other value, including an empty one, gives
     * relative.
     */
    private YogaPositionType parsePositionType(String value) {
        if (TextUtils.isEmpty(value)) {
            return YogaPositionType.RELATIVE;
        }
        return "absolute".equals(value) ? YogaPositionType.ABSOLUTE : YogaPositionType.RELATIVE;
    }

    /**
     * Dp values are scaled and then truncated to int, while px and percent values keep their
     * fraction; "10.5" at density 3.0 gives 31.
     */
    private void applyHeight(YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setHeightPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setHeight(Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            //dpi 160
            node.setHeight((int)(Float.parseFloat(String.valueOf(value)) * density));
        }
    }

    private void applyMinHeight(YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setMinHeightPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setMinHeight(Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            node.setMinHeight((int)(Float.parseFloat(String.valueOf(value)) * density));
        }
    }

    private void applyWidth(YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setWidthPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setWidth(Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            node.setWidth((int)(Float.parseFloat(String.valueOf(value)) * density));
        }
    }

    private void applyMinWidth(YogaNode node, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.endsWith("%")) {
            node.setMinWidthPercent(Float.parseFloat(value.substring(0, value.length() - 1)));
        } else if (value.endsWith("px")) {
            node.setMinWidth(Float.parseFloat(value.substring(0, value.length() - 2)));
        } else {
            node.setMinWidth((int)(Float.parseFloat(String.valueOf(value)) * density));
        }
    }

    /**
     * Has no empty check, unlike the apply helpers. A percent value is returned as its bare
     * number, px as given, and a bare number as dp scaled and truncated.
     */
    private float parseDimension(String dim) {
        if (dim.endsWith("%")) {
            return Float.parseFloat(dim.substring(0, dim.length() - 1));
        }

        if (dim.endsWith("px")) {
            return Float.parseFloat(dim.substring(0, dim.length() - 2));
        }

        return (int)(Float.parseFloat(dim) * density);
    }

    /**
     * Values not listed here, and empty values, fall back to AUTO.
     */
    private YogaAlign parseAlign(String value) {
        if (TextUtils.isEmpty(value)) {
            return YogaAlign.AUTO;
        }

        switch (value) {
            case "flex-start":
                return YogaAlign.FLEX_START;
            case "flex-end":
                return YogaAlign.FLEX_END;
            case "center":
                return YogaAlign.CENTER;
            case "baseline":
                return YogaAlign.BASELINE;
            case "stretch":
                return YogaAlign.STRETCH;
            default:
                return YogaAlign.AUTO;
        }
    }

    /**
     * Also callable directly, outside the LiveData observer.
     */
    public void onStateChanged(XmlState state) {
        setVisible(state.isVisible());
    }

    /**
     * Acts only on a change of visibility, so repeated states with the same value cost nothing. A
     * change starts or stops every GIF in the cache.
     */
    private void setVisible(boolean visible) {
        if (visible) {
            if (this.visible) {
                return;
            }
            this.visible = true;
            for (GifDrawable drawable : gifCache.values()) {
                startGif(drawable);
            }
        } else {
            if (!this.visible) {
                return;
            }
            this.visible = false;
            for (GifDrawable drawable : gifCache.values()) {
                stopGif(drawable);
            }
        }
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * call returns, unless release removes it first.
     */
    private void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }
}
