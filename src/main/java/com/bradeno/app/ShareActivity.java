/*
 * Builds a plain-text ACTION_SEND, opens the system chooser for it and finishes. By default it
 * shares the app's title, description and download text from ConstantsApp; with h5Share "yes" it
 * shares the page's title, desc and url extras instead.
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.StringUtil;
import com.bradeno.app.photo.BaseActivity;

/**
 * 分享: h5Share为yes时分享页面传来的内容, 否则分享本应用
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		String title = ConstantsApp.title;
		String text = ConstantsApp.description + "\n" + ConstantsApp.downloadApp;
		if ("yes".equals(data.getStringExtra("h5Share"))) {
			// nvl turns missing extras into "", so a missing desc yields "\n" followed by the url.
			title = StringUtil.nvl(data.getStringExtra("title"));
			text = StringUtil.nvl(data.getStringExtra("desc")) + "\n" + StringUtil.nvl(data.getStringExtra("url"));
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(send, title));
		finish();
	}
}
