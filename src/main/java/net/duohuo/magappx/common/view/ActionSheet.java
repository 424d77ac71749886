/*
 * Shows the items as an AlertDialog list and passes the tapped index to the listener. Both
 * setItems and setOnActionClickListener must be called before show.
 */
package net.duohuo.magappx.common.view;

import android.app.*;

public class ActionSheet {
    String[] items;
    OnActionClickListener<Integer> listener;

    public ActionSheet(Activity activity) {
    }

    public void setItems(String[] items) { this.items = items; }
    public void setOnActionClickListener(OnActionClickListener<Integer> listener) { this.listener = listener; }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> listener.onAction(which)).show();
    }

    public interface OnActionClickListener<T> {
        void onAction(T action);
    }
}
