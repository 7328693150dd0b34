package com.melmemex.sdk_oversea.util;

import android.view.View;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;

import java.lang.reflect.Field;

/**
 * Fills the {@link ResourceBinding} fields of target (its class and superclasses) with the views
 * found under root by resource name. A name that is missing leaves its field null.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        Class<?> clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                ResourceBinding binding = field.getAnnotation(ResourceBinding.class);
                if (binding == null) {
                    continue;
                }
                int id = ResourceStringResolver.getResId(root.getContext(), binding.name(), binding.type());
                View view = id == 0 ? null : root.findViewById(id);
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot bind " + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
