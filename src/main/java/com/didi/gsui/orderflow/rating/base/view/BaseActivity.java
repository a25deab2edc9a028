/*
 * Reflection ties the two callbacks together: stateFields lists the annotated fields,
 * onSaveInstanceState writes each Serializable value into the Bundle under the field's bare name,
 * and onCreate reads every key it finds back into the same field.
 */
package com.didi.gsui.orderflow.rating.base.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.orderflow.rating.base.RestoreState;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Base of the rating screens: the fields marked {@link RestoreState} are saved with the instance
 * state and put back before {@link #loadData} runs again; the content is always shown.
 */
public abstract class BaseActivity<P> extends FragmentActivity implements RatingBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            for (Field field : stateFields()) {
                try {
                    if (savedInstanceState.containsKey(field.getName())) {
                        // Restoring right after super.onCreate means a subclass sees the saved
                        // values as soon as its own super.onCreate call returns. A field whose
                        // value was null or not Serializable was never saved, so it keeps its
                        // initial value.
                        field.set(this, savedInstanceState.get(field.getName()));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Field field : stateFields()) {
            try {
                Object value = field.get(this);
                if (value instanceof Serializable) {
                    outState.putSerializable(field.getName(), (Serializable) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private java.util.List<Field> stateFields() {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        // Walks from the runtime class up to, but not including, BaseActivity, so only subclass
        // fields are found; setAccessible lets private ones be read and written.
        for (Class<?> type = getClass(); type != BaseActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(RestoreState.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public abstract void loadData(Bundle savedInstanceState);

    @Override
    public void showContent() {
    }
}
