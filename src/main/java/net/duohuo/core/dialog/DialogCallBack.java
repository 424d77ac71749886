/*
 * Receives the button or item index chosen in a dialog.
 */
package net.duohuo.core.dialog;

public interface DialogCallBack {
    void onClick(int index);
}
