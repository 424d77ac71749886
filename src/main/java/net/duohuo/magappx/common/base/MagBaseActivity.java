/*
 * Base activity that binds annotated views and click handlers once a layout id is set; only this
 * setContentView overload triggers binding.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.widget.Toast;

import butterknife.ButterKnife;

public class MagBaseActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Activity getActivity() { return this; }
}
