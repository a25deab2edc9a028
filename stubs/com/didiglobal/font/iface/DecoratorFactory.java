/*
 * Stand-in for the view decorator interface of the maker's font library (not served): a factory
 * that DecoratorInstaller's chained LayoutInflater factory asks to create a view, or to decorate
 * one that an earlier factory created. Implementations that write decorateView get it through
 * onViewCreated.
 */
package com.didiglobal.font.iface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface DecoratorFactory {

    View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    View onCreateView(String name, Context context, AttributeSet attrs);

    default void onViewCreated(View parent, View view, String name, Context context, AttributeSet attrs) {
        decorateView(parent, view, name, context, attrs);
    }

    default void decorateView(View parent, View view, String name, Context context, AttributeSet attrs) {
    }
}
