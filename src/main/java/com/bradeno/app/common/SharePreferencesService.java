/*
 * Persists the ConstantsApp login fields responseCookie, loginid and password in one private
 * SharedPreferences file. initUserInfo copies these static fields into a map and writes them
 * through save. loadUserInfo reads them back into the same fields through getPreference. LoginOut
 * nulls the fields and wipes the file with clear. updateInfo writes a single key to the same file.
 */
package com.bradeno.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences服务
 * 
 */

public class SharePreferencesService {

	private Context context; // 定义上下文对象
	/**
	 * Every read, write and clear uses this one file name, so all methods share the same stored
	 * data.
	 */
	private String fileName="bradeno_app"; // 定义文件名称

	public SharePreferencesService(Context context) {
		this.context = context;
	}

	public static void loadUserInfo(Context context) {
		SharePreferencesService sps = new SharePreferencesService(context);
		Map<String, String> map = sps.getPreference();
		// getPreference returns "" for keys that were never saved, so after loading these fields
		// are empty strings rather than null.
		ConstantsApp.responseCookie = map.get("responseCookie");
		ConstantsApp.loginid = map.get("loginid");
		ConstantsApp.password = map.get("password");
	}

	public static void initUserInfo(Context context) { // 保存用户登录完成要保存的数据
		try {
			
			SharePreferencesService sps = new SharePreferencesService(context);
			Map<String, String> map = new HashMap<String, String>();
			map.put("responseCookie", ConstantsApp.responseCookie);
			map.put("loginid", ConstantsApp.loginid);
			map.put("password", ConstantsApp.password);
			sps.save(map);
			
		} catch (Exception e) {
			// Failures are only printed, and the caller gets no signal that saving failed.
			e.printStackTrace();
		}
	}

	/**
	 * 注销 或退出
	 * 
	 */
	public static void LoginOut(Context context) {
		ConstantsApp.responseCookie = null ;
		ConstantsApp.loginid = null;
		ConstantsApp.password = null;
		SharePreferencesService sps = new SharePreferencesService(context);
		// clear wipes the whole file, including keys written through updateInfo, not only the
		// three login keys.
		sps.clear(context);
	}

	/**
	 * 清空本文件中保存的所有数据
	 * 
	 * @param context
	 */
	public void clear(Context context) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存数据
	 * 
	 * @param map
	 */
	public void save(Map<String, String> map) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A null or empty map still reaches commit and stores nothing new. save never removes
		// existing keys.
		if (map != null && map.size() > 0) {
			for (String key : map.keySet()) {
				// On the Android editor, putString with a null value removes that key, as happens
				// when a ConstantsApp field is still null.
				editor.putString(key, map.get(key));
			}
		}
		editor.commit();
	}

	public static void updateInfo(String key, String value, Context context) {
		SharePreferencesService sps = new SharePreferencesService(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		sps.save(map);
	}

	/**
	 * 读取保存的登录信息
	 * 
	 * @return 包含responseCookie、loginid和password的键/值对集合
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getPreference() {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		if(preferences!=null){
			map.put("responseCookie", preferences.getString("responseCookie", ""));
			map.put("loginid", preferences.getString("loginid", ""));
			map.put("password", preferences.getString("password", ""));
		}
		return map;
	}
}
