/*
 * Exposes an animation view to script code under the name "DHummerLottieView": b builds the view
 * with the inherited field a, the engine context and an optional loop string, and a routes later
 * calls by method name. The source is set with setUrl or setSrc, playback is driven by
 * playAnimation and cancelAnimation, and the three on... cases hand script callbacks to the view.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

public class DHummerLottieViewComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerLottieView) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createView(engineContext, params);
    }

    @Override
    public String a() {
        return "DHummerLottieView";
    }

    protected DHummerLottieView createView(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        String loop;
        // The loop value is kept as a string, so a script true becomes "true"; a missing or null
        // value gives null.
        loop = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
        
        return new DHummerLottieView(a, engineContext, loop);
    }

    protected Object dispatchMethod(DHummerLottieView view, String methodName, Object[] params) {
        switch (methodName) {
            case "setUrl":
                view.setUrl(params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null);
                break;
            case "setSrc":
                view.setSrc(params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null);
                break;
            case "playAnimation":
                view.playAnimation();
                break;
            case "cancelAnimation":
                view.cancelAnimation();
                break;
            case "setLoop":
                // Unlike the constructor argument, setLoop needs a real Boolean, which the cast
                // unboxes; a missing or null value sets false.
                view.setLoop(params.length > 0 && params[0] != null ? (boolean) params[0] : false);
                break;
            case "onDataReady":
                // Each callback is passed through unchanged, or as null when the script omits it.
                view.onDataReady(params.length > 0 && params[0] != null 
                        ? (com.didi.hummer.core.engine.a_2) params[0] : null);
                break;
            case "onDataFailed":
                view.onDataFailed(params.length > 0 && params[0] != null 
                        ? (com.didi.hummer.core.engine.a_2) params[0] : null);
                break;
            case "onAnimationCompletion":
                view.onAnimationCompletion(params.length > 0 && params[0] != null 
                        ? (com.didi.hummer.core.engine.a_2) params[0] : null);
                break;
        }
        return null;
    }
}
