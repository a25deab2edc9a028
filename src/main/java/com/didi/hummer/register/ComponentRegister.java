/*
 * Registers the app's six Hummer components with a page context, one new instance of each per
 * call.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.a_2;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerBffRequestComponent;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerCircleProgressComponent;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerElvishServiceComponent;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerExtServiceComponent;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerLottieViewComponent;
import com.didiglobal.driver.core.sdk.hummer.component.DHummerTitleBarServiceComponent;

/**
 * The app's Hummer components, as the engine's annotation processor lists its @Component classes:
 * each page context gets their invokers under their script names.
 */
public final class ComponentRegister {

    private ComponentRegister() {
    }

    public static void register(HummerContext context) {
        // Contexts of any other type get nothing registered, and the call returns quietly.
        if (!(context instanceof a_2)) {
            return;
        }
        a_2 page = (a_2) context;
        // Each call creates fresh component instances, so two registrations on the same context
        // pass it new objects rather than shared ones.
        page.a(new DHummerBffRequestComponent());
        page.a(new DHummerTitleBarServiceComponent());
        page.a(new DHummerElvishServiceComponent());
        page.a(new DHummerExtServiceComponent());
        page.a(new DHummerCircleProgressComponent());
        page.a(new DHummerLottieViewComponent());
    }
}
