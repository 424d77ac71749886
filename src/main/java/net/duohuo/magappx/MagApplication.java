/*
 * Ioc.init runs before bind because init clears all bindings. The bound IDialog shows an
 * AlertDialog whose single 确定 (OK) button passes its which value to the callback.
 */
package net.duohuo.magappx;

import android.app.*;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

public class MagApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Ioc.init(this);
        Ioc.bind(IDialog.class, (context, title, msg, callBack) -> new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg).setPositiveButton("确定", (dialog, which) -> callBack.onClick(which)).show());
    }
}
