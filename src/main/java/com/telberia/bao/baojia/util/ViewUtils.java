/*
 * Walks the target's own declared fields first, then its own declared methods, and reads the ids
 * from each annotation. findView turns each id, optionally narrowed by a parent id, into a view,
 * with the target itself as the root when it is a View and the window's decor view when it is an
 * Activity. A field gets the view, and a method is wrapped in a click listener set on that view.
 * Any other kind of target finds no views, so nothing is bound. Call this after the views exist,
 * because an id that is not found yet is skipped without error.
 */
package com.telberia.bao.baojia.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binds the @ViewById fields and @OnClick methods of a View or an Activity to the views it holds.
 */
public class ViewUtils {

    /**
     * getDeclaredFields and getDeclaredMethods see only members declared on the target's own
     * class, so inherited fields and methods are not bound.
     */
    public static void inject(final Object target) {
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewById viewById = field.getAnnotation(ViewById.class);
            if (viewById == null) {
                continue;
            }
            View view = findView(target, viewById.value(), viewById.parentId());
            // A view that is not found leaves the field unchanged rather than setting it to null.
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field.getName(), e);
                }
            }
        }
        for (final Method method : target.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            int[] ids = onClick.value();
            int[] parentIds = onClick.parentId();
            for (int i = 0; i < ids.length; i++) {
                // parentId pairs with value by position; a shorter list leaves the rest unparented
                int parentId = i < parentIds.length ? parentIds[i] : 0;
                View view = findView(target, ids[i], parentId);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A method with no parameters is called bare, and any other is passed
                            // the clicked view, so a handler with parameters must take exactly one
                            // View.
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(target);
                            } else {
                                method.invoke(target, v);
                            }
                        } catch (Exception e) {
                            // Wrapping keeps the failure unchecked, so an exception thrown in a
                            // handler surfaces on the click instead of being swallowed.
                            throw new IllegalStateException("cannot call " + method.getName(), e);
                        }
                    }
                });
            }
        }
    }

    // The view with id, looked up inside the view parentId when that is not 0.
    private static View findView(Object target, int id, int parentId) {
        View root;
        if (target instanceof View) {
            root = (View) target;
        } else if (target instanceof Activity) {
            root = ((Activity) target).getWindow().getDecorView();
        } else {
            return null;
        }
        // A non-zero parent id limits the search to that parent's subtree; if the parent is
        // missing, null comes back and the member is left unbound.
        if (parentId != 0) {
            root = root.findViewById(parentId);
            if (root == null) {
                return null;
            }
        }
        return root.findViewById(id);
    }
}
