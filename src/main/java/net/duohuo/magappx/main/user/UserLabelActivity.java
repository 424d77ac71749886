package net.duohuo.magappx.main.user;

import android.app.Activity;

//! 占位: 我的标签页
public class UserLabelActivity extends Activity {
}
