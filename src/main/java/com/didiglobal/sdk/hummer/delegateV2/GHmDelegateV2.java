/*
 * Chooses how to load the page url and hands the engine, the url and this delegate as the
 * LoadCallback to that loader. Loaders are tried in a fixed order (Mait, Http, Asset), and the
 * first whose canHandle accepts the url wins. initPage also logs the url and params as a
 * diagnostic event. setGravity makes the container wrap its content with the gravity given and
 * lets the first root yoga child size its height. prepare runs the base doPrepare.
 */
package com.didiglobal.sdk.hummer.delegateV2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.a_2;
import com.didi.hummer.e_2;
import com.didiglobal.sdk.hummer.BundlePages;
import com.didiglobal.sdk.hummer.HummerConfig;
import com.didiglobal.sdk.hummer.render.AssetRender;
import com.didiglobal.sdk.hummer.render.HttpRender;
import com.didiglobal.sdk.hummer.render.MaitRender;
import com.didiglobal.sdk.hummer.render.Render;
import com.facebook.yoga.YogaNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GHmDelegateV2 extends AbsGHmDelegateV2 {

    /**
     * The earliest render that accepts a url is the only one used, so the order here is the
     * priority.
     */
    private ArrayList<Render> renders = new ArrayList<>();

    public GHmDelegateV2(ViewGroup container, Bundle bundle) {
        // The NavPage comes from the bundle before the base class receives it.
        super(container, BundlePages.fromBundle(bundle));
        registerRenders();
    }

    @Override
    protected void initPage(NavPage page) {
        super.initPage(page);
        // Any tracking error is swallowed so page setup goes on.
        try {
            this.trackNavigation(page.url, page.params);
        } catch (Exception e) {
        }
    }

    @Override
    protected void renderPage() {
        String url = page.url;
        // A null or empty url renders nothing and fires no callback event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The first render that accepts the url loads the page
        for (Render render : renders) {
            if (render.canHandle(url)) {
                // Passing this routes the loader's events back through AbsGHmDelegateV2; if no
                // render accepts, nothing happens.
                render.render(hummerEngine, url, this);
                return;
            }
        }
    }


    @Override
    public void prepare() {
        // Runs the base class's doPrepare.
        doPrepare();
    }

    @Override
    public ViewGroup getContainerView() {
        return layout;
    }

    @Override
    public a_2 getHummerContext() {
        // Returns null before the engine exists instead of failing.
        if (hummerEngine == null) {
            return null;
        }
        return hummerEngine.a();
    }

    @Override
    public e_2 getHummerEngine() {
        return hummerEngine;
    }

    @Override
    public void setGravity(int gravity) {
        if (layout != null) {
            // The container's params must be FrameLayout.LayoutParams or null; with none, it gets
            // full width and wrapped height.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = gravity;
            layout.setLayoutParams(lp);
        }
        if (hummerEngine != null) {
            a_2 context = hummerEngine.a();
            YogaNode root = context != null && context.j() != null ? context.j().getYogaNode() : null;
            // Only the root's first child gets auto height; a root with no children is left
            // unchanged.
            YogaNode node = root != null && root.getChildCount() > 0 ? root.getChildAt(0) : null;
            if (node != null) {
                node.setHeightAuto();
            }
        }
    }


    private void registerRenders() {
        renders.add(new MaitRender());
        renders.add(new HttpRender());
        renders.add(new AssetRender());

    }

    private void trackNavigation(String url, Map<String, Object> map) {

        StringBuilder buffer = new StringBuilder();
        // Example: url "a" with params {k=1} gives "url=a,params={ k=1 }"; a null map gives
        // "url=a,params={ }".
        buffer.append("url=").append(url).append(",params=");
        buffer.append("{ ");
        if (map != null) {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                buffer.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
            }
        }
        buffer.append("}");

        Map<String, Object> event = new HashMap<>();
        event.put("append_log_msg", buffer.toString());
        // The adapter is looked up by the configured namespace, and the message goes under
        // append_log_msg.
        com.didi.hummer.adapter.a_2 adapter = com.didi.hummer.adapter.a_2.f(HummerConfig.getNamespace());
        adapter.a("gd_omega_diagnose_track_event", event);
    }


}
