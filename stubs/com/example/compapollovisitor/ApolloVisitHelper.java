/*
 * Stand-in for the toggle-visit recorder (com.example.compapollovisitor.ApolloVisitHelper), outside
 * code that no registry serves: keeps the names of the feature toggles that the app has read.
 */
package com.example.compapollovisitor;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ApolloVisitHelper {
    private static final ApolloVisitHelper INSTANCE = new ApolloVisitHelper();
    private final Set<String> keys = new LinkedHashSet<>();

    private ApolloVisitHelper() {
    }

    public static ApolloVisitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addApolloKey(String key) {
        if (key != null) {
            keys.add(key);
        }
    }
}
