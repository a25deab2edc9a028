/*
 * Marks a component class as a child of the given parent class. Runtime retention lets
 * ParentComponent read it by reflection.
 */
package com.didiglobal.driver.home.presenter.annotation;

import com.didiglobal.driver.home.presenter.ComponentBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindComponent {
    Class<? extends ComponentBase> componentClass();
}
