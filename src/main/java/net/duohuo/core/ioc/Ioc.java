/*
 * Process-wide registry of the app context and one shared instance per class; init must run first,
 * and it drops earlier bindings.
 */
package net.duohuo.core.ioc;

import android.content.Context;

import java.util.*;

public class Ioc {
    static Context context;
    static Map<Class<?>, Object> beans = new HashMap<>();

    public static void init(Context applicationContext) {
        context = applicationContext;
        beans.clear();
    }

    public static Context getApplicationContext() { return context; }
    public static <T> void bind(Class<T> type, T bean) { beans.put(type, bean); }

    public static <T> T get(Class<T> type) {
        try {
            // The instance is created once through the no-argument constructor and cached, so
            // later calls share it and see its changes.
            if (!beans.containsKey(type)) beans.put(type, type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return type.cast(beans.get(type));
    }
}
