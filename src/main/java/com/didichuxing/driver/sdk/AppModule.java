package com.didichuxing.driver.sdk;

/**
 * A module of the app (Flutter, theme...) that sets itself up when the application starts: the
 * generated ServiceRegistry lists it among the ApplicationDelegate providers, so it gets the
 * application's lifecycle calls.
 */
public abstract class AppModule extends ApplicationDelegate {
}
