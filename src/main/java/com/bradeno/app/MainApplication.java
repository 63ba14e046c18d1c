/*
 * At process start, loads the stored user info and, when ConstantsApp.loginid is non-empty,
 * repeats the login request on a background thread. A reply with status "true" is saved back
 * through SharePreferencesService together with the stored credentials; any other reply is ignored
 * without notice.
 */
package com.bradeno.app;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.JsonUtil;
import com.bradeno.app.common.SharePreferencesService;
import com.bradeno.app.common.TransferData;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {
	private static final String TAG = "Init";
	@Override
	public void onCreate() {
		super.onCreate();
		SharePreferencesService.loadUserInfo(this.getApplicationContext());
		 // TextUtils.isEmpty treats null and "" alike, so no request is sent when no login id is
		 // stored.
		 if(!TextUtils.isEmpty(ConstantsApp.loginid)){
			 new Thread(networkTask).start();
		 }
	}
	/**
	 * Created during Application.onCreate on the main thread, so replies from networkTask are
	 * handled on that thread.
	 */
	Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        String val = msg.getData().getString("value");
	        Map<String, String> map = (Map<String, String>) JsonUtil.fromJson(val, new TypeToken<Map<String, String>>(){}.getType());
	        String status = map.get("status");
	        if ("true".equals(status)) {
	        	SharePreferencesService sps = new SharePreferencesService(getApplicationContext());
	        	// The stored credentials are merged into the reply map so one save keeps them
	        	// alongside the fresh reply fields.
	        	map.put("loginid", ConstantsApp.loginid);
	        	map.put("password", ConstantsApp.password);
	        	sps.save(map);
			} 
	    }
	};
	Runnable networkTask = new Runnable() {
	    @Override
	    public void run() {
    		JSONObject json=new JSONObject();
    		try {
				json.put("loginid", ConstantsApp.loginid);
				json.put("password", ConstantsApp.password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        String jsoStr = TransferData.getJsonDataLogin("http://portal.example//h5app/login/go_lg.shtml",json.toString());
	        Message msg = new Message();
	        Bundle data = new Bundle();
	        data.putString("value", jsoStr);
	        msg.setData(data);
	        handler.sendMessage(msg);
	    }
	};
}
