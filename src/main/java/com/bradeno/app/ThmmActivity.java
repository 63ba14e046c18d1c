/*
 * Runs a screen for setting a six-digit pickup password ("billLading"), checked against the login
 * password and an SMS verification code. On creation it requests the user's profile by empId, and
 * the reply replaces mobile with the server's number. sendValidCode requests a code for that
 * number, and a successful reply starts a 60-second resend countdown. The submit button checks the
 * four fields and posts them. Every network reply comes back through the shared handler, keyed by
 * the request code given to TransferData (1 code sent, 2 password saved, 3 profile).
 */
package com.bradeno.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.StringUtil;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.common.Validate;
import com.bradeno.app.photo.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ThmmActivity extends BaseActivity {
	
	private EditText thmm_mobileET,checkCodeET,thmmET;
	private Button btn_validCode;
	private String mobile,empId;
	private Button update_thmmBT;
	private EditText thmm_loginpwdET;
	private ImageView thmm_showPwdIV;
	private ImageView showPwd2IV;

	/**
	 * Each flag is true while its field hides its text; the first tap on the matching icon shows
	 * the text and clears the flag, and the next tap hides it again.
	 */
	private boolean isShowPwd1=true,isShowPwd2=true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isOffline is true no layout or listener is installed, so none of the view fields
		// below are assigned.
		if (!isOffline) {
			setContentView(R.layout.modify_thmm);
			// The mobile from the intent is only a starting value; the profile reply (what 3)
			// overwrites it with the number returned by the server.
			mobile=getIntent().getStringExtra("mobile");
			empId=getIntent().getStringExtra("empId");
			update_thmmBT=findViewById(R.id.update_thmm);
			thmm_loginpwdET=findViewById(R.id.thmm_loginpwd);
			thmm_showPwdIV=findViewById(R.id.thmm_showPwd);
			showPwd2IV=findViewById(R.id.showPwd2);
			thmm_mobileET=findViewById(R.id.thmm_mobile);
			checkCodeET=findViewById(R.id.checkCode);
			thmmET=findViewById(R.id.thmm);
			btn_validCode=findViewById(R.id.btn_validCode);
			
			
			String para="?memberId="+empId;
			// Request code 3 routes the profile reply to the matching case in handler.
			TransferData.getJsonDataByGetURL("http://api.example//app/getUserInfo"+para, 3, handler);
						
			thmm_showPwdIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isShowPwd1) {
						isShowPwd1 = false;
						thmm_loginpwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						isShowPwd1 = true;
						thmm_loginpwdET.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					// Changing the input type can move the cursor, so it is put back at the end of
					// the existing text.
					Editable etable = thmm_loginpwdET.getText();
					Selection.setSelection(etable, etable.length());
				}
			});
			showPwd2IV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (isShowPwd2) {
						isShowPwd2 = false;
						thmmET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						isShowPwd2 = true;
						thmmET.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					Editable etable = thmmET.getText();
					Selection.setSelection(etable, etable.length());
				}
			});
			update_thmmBT.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks run in this order and only the first empty or rejected field is
					// reported; the request is sent only when all of them pass.
					if (TextUtils.isEmpty(thmm_loginpwdET.getText())) {
						Toast.makeText(getApplicationContext(), "请输登陆密码！",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(checkCodeET.getText())) {
						Toast.makeText(getApplicationContext(), "请输入验证码！",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(thmmET.getText())) {
						Toast.makeText(getApplicationContext(), "请输提货密码！",
								Toast.LENGTH_SHORT).show();
					} else if (!Validate.isPassword3(thmmET.getText()
								.toString())) {
						Toast.makeText(getApplicationContext(),
								"提货密码为6位数字！", Toast.LENGTH_SHORT).show();
					} else {
						// These keys are the form parameters for the set-billpwd request;
						// codedPassword carries the login password as typed, and the reply arrives
						// as what 2.
						Map<String, String> map = new HashMap<String, String>();
						
						map.put("empId", empId);
						map.put("mobile", mobile);
						map.put("checkCode", checkCodeET.getText().toString());
						map.put("codedPassword", thmm_loginpwdET.getText().toString());
						map.put("billLading", thmmET.getText().toString());

						
						TransferData.getJsonDataByPostURL("http://api.example"
								+ "//app/set-billpwd", 2, handler, map, null);
					}
				}
					
			});
		}
		
	}
	/**
	 * Requests a verification code for the current value of mobile; the reply arrives as what 1
	 * and, on success, starts the resend countdown.
	 */
	public void sendValidCode(View v) {
		String para = "?newMobile=" + mobile;
		TransferData.getJsonDataByGetURL("http://api.example"
				+ "//app/getYzmForIos" + para, 1, handler);
	}
	/**
	 * Seconds left in the resend countdown; set by TimerCtrl and read and decremented on the UI
	 * thread.
	 */
	int time = 0;
	/**
	 * Receives the reply strings from TransferData; msg.what is the request code passed with each
	 * call. The handler is created as a field during activity construction, so its messages run on
	 * the main thread and can touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String jsonStr = (String) msg.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonStr);
					// A reply without a success key makes get throw JSONException, which is
					// reported like a failed send.
					if ((Boolean) json.get("success")) {
						TimerCtrl();
						Toast.makeText(getApplicationContext(), "发送成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "发送失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case 2:
				String jsonStr1 = (String) msg.obj;
				Log.i("log1", "======" + jsonStr1);
				JSONObject json1;
				try {
					json1 = new JSONObject(jsonStr1);
					// On success the countdown is restarted just before the screen closes;
					// onDestroy then cancels that timer.
					if ((Boolean) json1.get("success")) {
						TimerCtrl();
						Toast.makeText(getApplicationContext(), "存储成功！", Toast.LENGTH_SHORT)
								.show();

						finish();
					} else {
						Toast.makeText(getApplicationContext(), "存储失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "存储失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case 3:
				String jsonStr2 = (String) msg.obj;
				Log.i("log1", "============" + jsonStr2);
				// An empty body or the literal text null is treated as a network failure and
				// closes the screen, since no mobile number can be known.
				if("".equals(jsonStr2)||"null".equals(jsonStr2)){
					Toast.makeText(getApplicationContext(),"网络异常,请联系管理员！",
							Toast.LENGTH_SHORT).show();
					finish();
				}else{
					JSONObject json2;
					try {
						json2 = new JSONObject(jsonStr2);
						if ((Boolean)json2.get("success")) {
							// The number is read from data.breach; a missing object or key throws
							// JSONException, and the screen closes.
							JSONObject dataJs = json2.getJSONObject("data").getJSONObject("breach");
							mobile = StringUtil.nvl(dataJs.getString("mobile"));
							ConstantsApp.mobile = mobile;
							
							if(TextUtils.isEmpty(mobile)){
								Toast.makeText(getApplicationContext(), 
										"未查询到您的手机号，请联系管理员确认！",Toast.LENGTH_SHORT).show();
							}else{
								// Only the last four digits appear in the hint; for example, an
								// 11-character number gives substring(7, 11).
								thmm_mobileET.setHint("发送尾号为"+mobile.substring(mobile.length()-4,mobile.length())+"的手机号码");
							}
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(),"网络异常,请联系管理员！",
								Toast.LENGTH_SHORT).show();
						finish();
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	TimerTask task;
	Timer timer;

	/**
	 * Starts or restarts the 60-second resend countdown. Any earlier timer is cancelled first, so
	 * two timers never decrement time together.
	 */
	public void TimerCtrl() {
		time = 60;
		task = new TimerTask() {

			@Override
			public void run() {
				btn_validCode.setClickable(false);

				// View text is changed on the UI thread. Each tick shows the seconds left and then
				// decrements, so 60 down to 1 are shown; the tick that finds 0 re-enables the
				// button and stops the timer, about 60 seconds after the start.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (time <= 0) {
							btn_validCode.setClickable(true);
							btn_validCode.setText("重新获取验证码");
							timer.cancel();
						} else
							btn_validCode.setText(time + "秒后重试");
						time--;
					}
				});

			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once and the rest follow every 1000 ms.
		timer.schedule(task, 0, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks from touching the views after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}


	public void goBack(View view) {
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action; other items go to the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
