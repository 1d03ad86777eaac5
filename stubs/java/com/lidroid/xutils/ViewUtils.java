/*
 * Replacement for xUtils 2's view injection (xUtils 2 is not served): sets each field marked
 * with @ViewInject to findViewById of its id.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, activity.findViewById(inject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
