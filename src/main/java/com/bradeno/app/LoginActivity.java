/*
 * Handles sign-in. onCreate wires a skip link to MainActivity, forgot-password and registration
 * links that open WebsiteActivity, a captcha image regenerated on tap, and the login button. The
 * button checks phone, password and captcha in turn, copies the credentials into fields and starts
 * networkTask on a new thread, which posts the server reply in a Bundle to handler on the main
 * thread. On a "true" status the handler saves the reply plus credentials and opens
 * WebsiteActivity; otherwise it toasts the server's message.
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.app.common.Code;
import com.bradeno.app.common.JsonUtil;
import com.bradeno.app.common.SharePreferencesService;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.photo.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private Button loginSysBtn;
	private ImageView validCodeImg;
	private EditText userNamePhoneET,passwordET,validCodeET;
	private TextView forgetPwd,ljRegiste,suibian_gTV;
	private String realCode,userName,pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isOffline){
			setContentView(R.layout.login);
			validCodeImg=findViewById(R.id.validCodeImg);
			suibian_gTV=findViewById(R.id.suibian_g);
			suibian_gTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					// Together with overridePendingTransition(0, 0) after startActivity, this
					// switches screens with no animation.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
					startActivity(intent);
					overridePendingTransition(0, 0);
					
				}
			});
			validCodeImg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The bitmap is set first and the code is then read from the same shared Code
					// instance, kept lowercased in realCode for the login check.
					validCodeImg.setImageBitmap(Code.getInstance().createBitmap());
					realCode = Code.getInstance().getCode().toLowerCase();
				}
			});
			// Fires the handler once so realCode is filled before login can be pressed; with
			// realCode null, equalsIgnoreCase returns false and every captcha entry would be
			// rejected.
			validCodeImg.callOnClick();
			forgetPwd=findViewById(R.id.forgetPwd);
			ljRegiste=findViewById(R.id.ljRegiste);
			forgetPwd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), WebsiteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
					intent.putExtra("path", "http://portal.example//h5app/forget_pwd.jsp");
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			});
			ljRegiste.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), WebsiteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
					intent.putExtra("path", "http://portal.example//h5app/register.jsp");
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			});
			userNamePhoneET=findViewById(R.id.userNamePhone);
			passwordET=findViewById(R.id.password);
			loginSysBtn=findViewById(R.id.loginSys);
			validCodeET=findViewById(R.id.validCode);
		loginSysBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order phone, password, captcha, and only the first failing one
				// shows a toast.
				if(userNamePhoneET.getText() != null && !TextUtils.isEmpty(userNamePhoneET.getText().toString())){
				if(passwordET.getText() != null && !TextUtils.isEmpty(passwordET.getText().toString())){
				// A null text gets the same prompt as an empty captcha.
				if(validCodeET.getText() != null){
					String vcode= validCodeET.getText().toString();
					if(!TextUtils.isEmpty(vcode)){
						// Case is ignored, so typing ABCD matches a realCode of abcd.
						if(vcode.equalsIgnoreCase(realCode)){
							userName=userNamePhoneET.getText().toString();
							pwd=passwordET.getText().toString();
							// userName and pwd are set before the thread starts because
							// networkTask reads them from these fields rather than from the views.
							new Thread(networkTask).start();
						}else{
							Toast.makeText(LoginActivity.this, "您输入的验证码不正确！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(LoginActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					}
				}else{
				Toast.makeText(LoginActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
				}
				}else{
				Toast.makeText(LoginActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void goBack(View v){
		finish();
	}
	/**
	 * Created on the main thread with the activity, so networkTask's reply, passed under the
	 * "value" Bundle key, is handled there and may show toasts and start activities.
	 */
	Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        String val = msg.getData().getString("value");
	        // The reply is parsed as a flat string map, so status is compared as the text "true".
	        Map<String, String> map = (Map<String, String>) JsonUtil.fromJson(val, new TypeToken<Map<String, String>>(){}.getType());
	        String status = map.get("status");
	        String message = map.get("message");
	        Log.i("TAG1", ">>>>>>>>======" + TransferDataURL.loginBackURL);
	        if ("true".equals(status)) {
	        	SharePreferencesService sps = new SharePreferencesService(getApplicationContext());
	        	// Adding the credentials to the reply map lets a single save call store them with
	        	// the server's fields.
	        	map.put("loginid", userName);
	        	map.put("password", pwd);
	        	sps.save(map);
	        	Intent intent = new Intent(getApplicationContext(), WebsiteActivity.class);
				// An empty or null loginBackURL falls back to a fixed personal-page address;
				// otherwise the stored return address is opened.
				intent.putExtra("path", TextUtils.isEmpty(TransferDataURL.loginBackURL)?"http://portal.example//h5app/my.jsp":TransferDataURL.loginBackURL);
				// menuIndex is passed as the string "5", not as an int.
				intent.putExtra("menuIndex","5");
				startActivity(intent);
				// finish removes the login screen, so going back from the web page does not land
				// on it again.
				finish();
			} else {
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
			}
	    }
	};

	Runnable networkTask = new Runnable() {
	    @Override
	    public void run() {
    		// The body is a JSON object of loginid and password, taken from the fields the button
    		// set just before starting this thread.
    		JSONObject json=new JSONObject();
    		try {
				json.put("loginid", userName);
				json.put("password", pwd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        // This blocking call runs on the worker thread; its raw string result is handed to
	        // handler unparsed.
	        String jsoStr = TransferData.getJsonDataLogin("http://portal.example//h5app/login/go_lg.shtml",json.toString());
	        Message msg = new Message();
	        Bundle data = new Bundle();
	        data.putString("value", jsoStr);
	        msg.setData(data);
	        handler.sendMessage(msg);
	    }
	};
}
