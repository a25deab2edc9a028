package com.didiglobal.ui.provider;

/**
 * Marks the app's set-up of the UI library; its implementation is found through the service
 * registry.
 */
public interface UiProvider {
}
