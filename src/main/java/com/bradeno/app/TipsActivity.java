/*
 * Shows a static text page whose title and body come from string resource ids. Subclasses swap the
 * page by setting titleId and textId.
 */
package com.bradeno.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradeno.app.photo.BaseActivity;

/**
 * 账号安全小诀窍
 */
public class TipsActivity extends BaseActivity {
	/**
	 * These defaults apply when a subclass leaves the ids alone.
	 */
	protected int titleId = R.string.tips_title;
	protected int textId = R.string.tips_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isOffline) {
			setContentView(R.layout.text_page);
			((TextView) findViewById(R.id.page_title)).setText(titleId);
			((TextView) findViewById(R.id.page_text)).setText(textId);
		}
	}

	public void goBack(View view) {
		finish();
	}
}
