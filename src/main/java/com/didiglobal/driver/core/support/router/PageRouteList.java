/*
 * Supplies a fixed set of page route strings through one shared instance whose constructor is
 * private.
 */
package com.didiglobal.driver.core.support.router;

import java.util.ArrayList;
import java.util.List;

public final class PageRouteList {
    public static final PageRouteList INSTANCE = new PageRouteList();

    private PageRouteList() {
    }

    public final List<String> getPageRoutes() {
        // A new ArrayList is built on every call, so a caller may change its copy without
        // affecting later callers; the ten routes keep this order.
        List<String> routes = new ArrayList<>();
        routes.add("/trip_complete_page");
        routes.add("/cash_complete_page");
        routes.add("/input_fee_page");
        routes.add("/change_price_page");
        routes.add("/pin_code_page");
        routes.add("/lie_deter_page");
        routes.add("/change_page");
        routes.add("/compensate_page");
        routes.add("/star_evaluate_page");
        routes.add("/question_evaluate_page");
        return routes;
    }
}
