/*
 * Dialog contract resolved through Ioc; MagApplication binds an AlertDialog implementation.
 */
package net.duohuo.core.dialog;

import android.content.Context;

public interface IDialog {
    void showDialog(Context context, String title, String msg, DialogCallBack callBack);
}
