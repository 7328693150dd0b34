package com.melmemex.sdk_oversea.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that {@link com.melmemex.sdk_oversea.util.ViewInjector} fills with the view
 * whose resource has this name and type (e.g. name "lib_message", type "id").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceBinding {
    String name();

    String type();
}
