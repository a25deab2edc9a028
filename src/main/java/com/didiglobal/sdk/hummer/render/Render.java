/*
 * Handles one kind of URL: canHandle selects it, render loads the page into the runtime.
 */
package com.didiglobal.sdk.hummer.render;

import com.didi.hummer.e_2;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public interface Render {

    boolean canHandle(String url);

    void render(e_2 runtime, String url, LoadCallback callback);
}
