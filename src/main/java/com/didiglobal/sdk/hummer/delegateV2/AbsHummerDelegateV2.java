package com.didiglobal.sdk.hummer.delegateV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.delegate.IHummerDelegagte;
import com.didi.hummer.e_2;
import com.didi.hummer.render.style.HummerLayout;

/**
 * A Hummer page hosted in a container view: loading builds the page's root view on the container's
 * context, a page context with the namespace's components and the renderer on it, then renders the
 * page; preparing again renders it anew on a fresh context.
 */
public abstract class AbsHummerDelegateV2 implements IHummerDelegagte {

    protected final Context context;
    protected final ViewGroup container;
    protected NavPage page;
    /** The same page, under the name that the app's delegates use. */
    protected NavPage bundle;
    protected e_2 hummerEngine;
    private View view;

    public AbsHummerDelegateV2(ViewGroup container, NavPage page) {
        this.container = container;
        this.context = container.getContext();
        this.page = page;
        this.bundle = page;
    }

    protected void initPage(NavPage page) {
        this.page = page;
        this.bundle = page;
    }

    protected abstract View createView();

    protected abstract String getNamespace();

    protected abstract com.didi.hummer.devtools.a_2 getDevToolsConfig();

    protected abstract HummerLayout getHummerLayout();

    protected abstract void registerComponents(a_2 hmContext);

    /** The page context is made, before the page renders: a subclass adds its own components. */
    protected void onContextCreated(com.didi.hummer.context.HummerContext context) {
    }

    protected abstract void onPageRenderSucceed(a_2 hmContext, c engine);

    protected abstract void onPageRenderFailed(Exception e);

    /** Renders the page from its url. */
    protected void renderPage() {
        if (page != null && page.url != null) {
            hummerEngine.a(page.url);
        }
    }

    @Override
    public void load() {
        initPage(page);
        view = createView();
        doPrepare();
    }

    /** Renders the page on a fresh page context; nothing before the view exists. */
    protected void doPrepare() {
        if (view == null) {
            return;
        }
        a_2 hmContext = new a_2(context);
        registerComponents(hmContext);
        onContextCreated(hmContext);
        hummerEngine = new e_2(hmContext);
        renderPage();
    }

    @Override
    public View getView() {
        return view;
    }
}
