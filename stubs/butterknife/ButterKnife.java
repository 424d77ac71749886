package butterknife;

import android.app.Activity;

import java.lang.reflect.*;

//! 替身: ButterKnife 的运行时是 AAR, 这里用反射绑定
public class ButterKnife {
    public static void bind(Activity target) {
        try {
            for (Field f : target.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                // A missing view binds null here, while ButterKnife throws for a required view;
                // bind also returns no Unbinder.
                if (f.isAnnotationPresent(BindView.class)) f.set(target, target.findViewById(f.getAnnotation(BindView.class).value()));
                if (f.isAnnotationPresent(BindString.class)) f.set(target, target.getString(f.getAnnotation(BindString.class).value()));
                if (f.isAnnotationPresent(BindColor.class)) f.set(target, target.getColor(f.getAnnotation(BindColor.class).value()));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(OnClick.class)) for (int id : m.getAnnotation(OnClick.class).value()) target.findViewById(id).setOnClickListener(v -> {
                try {
                    m.invoke(target, m.getParameterCount() == 0 ? new Object[0] : new Object[]{v});
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }
}
