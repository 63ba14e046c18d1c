/*
 * Keeps a static list of live activities, filled and emptied by BaseActivity's lifecycle, so that
 * finishAll can close every registered screen at once.
 */
package com.bradeno.app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的界面
 */
public class ActivityController {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有界面
	 */
	public static void finishAll() {
		// Iterates over a copy so that removals made while finishing cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
