/*
 * Holds only a source-retention annotation, Type, which has no members and is not kept in compiled
 * classes.
 */
package com.fenrano.navigation.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RouteType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

}
