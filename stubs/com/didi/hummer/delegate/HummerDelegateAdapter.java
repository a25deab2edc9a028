/*
 * Stand-in for the Hummer engine's page delegate (the maker's script engine, not served; not
 * rebuilt; its scrambled member names kept): it holds the page to show (b), the page renderer with
 * its context (c_3) and the root layout (d). Loading builds them on the host's context and asks the
 * subclass to render (d()); the subclass names the scripts' namespace (i); no script engine runs here, so the
 * renderer only keeps the page it was given and the layout stays empty.
 */
package com.didi.hummer.delegate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.e_2;
import com.didi.hummer.render.style.HummerLayout;

public abstract class HummerDelegateAdapter implements IHummerDelegagte {

    private final FragmentActivity activity;
    private final Fragment fragment;
    protected NavPage b;
    /** The same page as b, under the name that the app's delegates use. */
    protected NavPage bundle;
    protected e_2 c_3;
    protected HummerLayout d;

    public HummerDelegateAdapter(FragmentActivity activity, NavPage page) {
        this.activity = activity;
        this.fragment = null;
        this.b = page;
        this.bundle = page;
    }

    public HummerDelegateAdapter(Fragment fragment, NavPage page) {
        this.activity = null;
        this.fragment = fragment;
        this.b = page;
        this.bundle = page;
    }

    /** The namespace the page's scripts run in. */
    protected String i() {
        return null;
    }

    /** Goes to another page. */
    protected void a(NavPage page) {
        b = page;
        bundle = page;
    }

    /** Renders the page b on c_3. */
    protected abstract void d();

    /** The page context is made, before the page renders: a subclass adds its components. */
    protected void onContextCreated(com.didi.hummer.context.HummerContext context) {
    }

    /** The page rendered. */
    protected void a(a_2 context, c engine) {
    }

    /** The page failed to render. */
    protected void a(Exception e) {
    }

    @Override
    public void load() {
        Context context = activity != null ? activity : fragment.requireContext();
        a_2 hummerContext = new a_2(context);
        onContextCreated(hummerContext);
        c_3 = new e_2(hummerContext);
        d = hummerContext.j();
        d();
    }

    @Override
    public View getView() {
        return d;
    }
}
