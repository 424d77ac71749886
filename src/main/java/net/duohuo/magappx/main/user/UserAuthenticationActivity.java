package net.duohuo.magappx.main.user;

import android.app.Activity;

//! 占位: 认证页
public class UserAuthenticationActivity extends Activity {
}
