/*
 * Stand-in for a second short name under which part of the code calls the maker's service loader
 * (foundation library, not served): a(type) loads the providers of a service as ServiceFactory
 * does (iterated, it gives each of them), and a() gives the first of them, or null.
 */
package com.didichuxing.foundation.b;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.Iterator;

public final class a_2<S> implements Iterable<S> {

    private final ServiceFactory<S> loader;

    private a_2(ServiceFactory<S> loader) {
        this.loader = loader;
    }

    public static <S> a_2<S> a(Class<S> service) {
        return new a_2<>(ServiceFactory.load(service));
    }

    public S a() {
        return loader.get();
    }

    @Override
    public Iterator<S> iterator() {
        return loader.iterator();
    }
}
