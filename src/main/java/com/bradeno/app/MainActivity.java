/*
 * Routes app launch to one of two screens and then closes itself. When the intent carries
 * isTuryLogin "yes" it opens the login screen; otherwise it opens the website screen at the app
 * index with menu index "1".
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;

import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.photo.BaseActivity;

/**
 * 启动界面: 打开首页, 修改密码后(isTuryLogin为yes)打开登录页
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if ("yes".equals(getIntent().getStringExtra("isTuryLogin"))) {
			intent = new Intent(getApplicationContext(), LoginActivity.class);
		} else {
			intent = new Intent(getApplicationContext(), WebsiteActivity.class);
			intent.putExtra("path", TransferDataURL.APP_INDEX);
			intent.putExtra("menuIndex", "1");
		}
		// The no-animation flag plus overridePendingTransition(0, 0) hide this relay step, and
		// finish keeps it off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}
}
