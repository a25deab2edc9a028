/*
 * Searches a view tree, starting from the view given to the constructor, for the first view whose
 * class is exactly the requested one. It uses an explicit stack instead of recursion.
 */
package com.didiglobal.driver.core.support.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class ViewFinder2 {

    private final View view;

    public ViewFinder2(View view) {
        if (view == null){
            throw new IllegalArgumentException("view is null");
        }
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByClass(Class<T> clazz){
        if (clazz == null){
            return null;
        }

        Stack<View> stack = new Stack<>();
        stack.push(this.view);

        while (!stack.isEmpty()){
            View v = stack.pop();
            // Exact class equality: a subclass of clazz does not match. Children are pushed in
            // index order, so the last child is searched first.
            if (v.getClass().equals(clazz)){
                return (T) v;
            }
            if (v instanceof ViewGroup){
                ViewGroup group = (ViewGroup) v;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++){
                    stack.push(group.getChildAt(i));
                }
            }
        }
        return null;
    }
}
