/*
 * Shows the statement page by reusing TipsActivity with other string resources.
 */
package com.bradeno.app;

/**
 * 声明
 */
public class StatementActivity extends TipsActivity {
	{
		// This initializer runs after TipsActivity's field defaults, so these ids replace them
		// before onCreate.
		titleId = R.string.statement_title;
		textId = R.string.statement_text;
	}
}
