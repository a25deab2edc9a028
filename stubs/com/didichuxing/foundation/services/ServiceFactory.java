/*
 * Stand-in for the service loader of the maker's foundation library (not served by any registry).
 * A small working replacement: it hands out the implementations that the app's generated
 * ServiceRegistry (same package, the app's own) registers for a service type, in registration
 * order, creating each one on first use and keeping it for the life of this loader.
 */
package com.didichuxing.foundation.services;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ServiceFactory<S> implements Iterable<S> {

    /** The registry is generated into the app, so it is found by name; without it no service has a provider. */
    private static final String REGISTRY = "com.didichuxing.foundation.services.ServiceRegistry";
    private static Method providersOf;
    private static Method instantiate;

    static {
        try {
            Class<?> registry = Class.forName(REGISTRY);
            providersOf = registry.getMethod("providersOf", Class.class);
            instantiate = registry.getDeclaredMethod("instantiate", Class.class);
            instantiate.setAccessible(true);
        } catch (ReflectiveOperationException | LinkageError e) {
            providersOf = null;
            instantiate = null;
        }
    }

    private final List<Class<? extends S>> providers;
    private final List<S> instances = new ArrayList<>();

    private ServiceFactory(Class<S> service) {
        providers = new ArrayList<>(providersOf(service));
    }

    public static <S> ServiceFactory<S> load(Class<S> service) {
        return new ServiceFactory<>(service);
    }

    public static <S> ServiceFactory<S> getService(Class<S> service) {
        return load(service);
    }

    public static <S> ServiceFactory<S> get(Class<S> service) {
        return load(service);
    }

    /** The providers registered under that key (their AutoRegister value or alias). */
    public static <S> ServiceFactory<S> load(Class<S> service, String key) {
        ServiceFactory<S> loader = new ServiceFactory<>(service);
        for (java.util.Iterator<Class<? extends S>> it = loader.providers.iterator(); it.hasNext(); ) {
            com.didichuxing.foundation.services.annotation.AutoRegister register =
                    it.next().getAnnotation(com.didichuxing.foundation.services.annotation.AutoRegister.class);
            if (register == null || !(register.value().equals(key) || register.alias().equals(key))) {
                it.remove();
            }
        }
        return loader;
    }

    public static <S> ServiceFactory<S> getProvider(Class<S> service) {
        return load(service);
    }

    public static <S> ServiceFactory<S> getServices(Class<S> service) {
        return load(service);
    }

    /** The first provider's instance, or null when the service has none. */
    public S getInstance() {
        return get();
    }

    /** The first provider's instance, or null when the service has none. */
    public S get() {
        Iterator<S> iterator = iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Iterator<S> iterator() {
        return new Iterator<S>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < providers.size();
            }

            @Override
            public S next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return instance(next++);
            }
        };
    }

    private synchronized S instance(int index) {
        while (instances.size() <= index) {
            instances.add(create(providers.get(instances.size())));
        }
        return instances.get(index);
    }

    @SuppressWarnings("unchecked")
    private static <S> Set<Class<? extends S>> providersOf(Class<S> service) {
        if (providersOf == null) {
            return Collections.emptySet();
        }
        try {
            return (Set<Class<? extends S>>) providersOf.invoke(null, service);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("can't list the providers of " + service.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <S> S create(Class<? extends S> provider) {
        try {
            return (S) instantiate.invoke(null, provider);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("can't create " + provider.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("can't create " + provider.getName(), e);
        }
    }
}
