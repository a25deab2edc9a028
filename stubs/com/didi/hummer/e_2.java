/*
 * Stand-in for the Hummer page renderer (the maker's script engine, not served; not rebuilt): it
 * takes the page to render by url, asset path or script text into its page context, and keeps the
 * last one; no script engine runs here, so nothing is drawn.
 */
package com.didi.hummer;

public class e_2 {

    private final com.didi.hummer.context.a_2 context;
    private String page;

    public e_2(com.didi.hummer.context.a_2 context) {
        this.context = context;
    }

    /** The page context the renderer draws into. */
    public com.didi.hummer.context.a_2 a() {
        return context;
    }

    /** Renders the page at the url. */
    public void a(String url) {
        page = url;
    }

    /** Renders the page from the app's assets. */
    public void b(String assetPath) {
        page = assetPath;
    }

    /** Runs the script text, from the source given. */
    public void a(String script, String source) {
        page = source;
    }

    /** The page last asked for, null before any. */
    public String getPage() {
        return page;
    }
}
