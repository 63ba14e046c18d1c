/*
 * Base for every screen. onCreate registers the activity with ActivityController and records
 * isOffline once from the current network state; subclasses check it before inflating layouts.
 * onDestroy closes any progress dialog and unregisters the activity. The class also owns one
 * reusable, non-cancelable progress dialog.
 */
package com.bradeno.app.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.bradeno.app.common.ActivityController;
import com.bradeno.app.common.NetworkUtil;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {

	/** 无网络连接时为true */
	protected boolean isOffline;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityController.addActivity(this);
		isOffline = !new NetworkUtil().isNetworkConnected(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing dialog from staying attached to the
		// destroyed activity.
		closeProgressDialog();
		ActivityController.removeActivity(this);
		super.onDestroy();
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
