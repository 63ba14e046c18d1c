/*
 * Shows the signed-in member's account page. onCreate reads memberId from the launching intent,
 * wires rows that open the nickname, account-safety and ZzscActivity screens, and posts a profile
 * request whose reply reaches handler under message code 1. The handler parses the JSON, fills the
 * name, post, nickname and mobile labels, and copies memberId, empId, nickName and mobile into
 * ConstantsApp. The row listeners read empId, nickName and mobile from fields that only that reply
 * sets, so a tap before it arrives passes null extras.
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.StringUtil;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.photo.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * des：账户管理对象
 */
public class AccountManagerActivity extends BaseActivity {
	private TextView account_nameTV,account_postTV,account_lxfsTV,main_account_nameTV;
	private String userName,nickName,mobile,memberId,empId;
	public RelativeLayout account_nameRL,rl_safeRL,rl_zzscRL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isOffline){
			// The dialog stays up until handleMessage calls closeProgressDialog for code 1.
			showProgressDialog("数据加载中...");
			setContentView(R.layout.account_manager);
			main_account_nameTV=findViewById(R.id.main_account_name);
			account_postTV=findViewById(R.id.account_post);
			account_nameTV=findViewById(R.id.account_name);
			account_lxfsTV=findViewById(R.id.account_lxfs);
			// memberId comes only from this intent extra; it is sent with the request and later
			// copied into ConstantsApp.
			memberId=getIntent().getStringExtra("memberId");
			Log.i("log1",">>>>>>>>>>>>"+memberId);
			account_nameRL=findViewById(R.id.rl_account_name);
			account_nameRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(),ModifyUsernameActivity.class);
					intent.putExtra("empId", empId);
					intent.putExtra("memberId", memberId);
					intent.putExtra("nickName", nickName);
					startActivity(intent);
				}
			});
			rl_zzscRL=findViewById(R.id.rl_zzsc);
			rl_zzscRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),ZzscActivity.class));
				}
			});
			rl_safeRL=findViewById(R.id.rl_safy);
			rl_safeRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(),AccountSafeActivity.class);
					intent.putExtra("empId", empId);
					intent.putExtra("mobile", mobile);
					intent.putExtra("memberId", memberId);
					intent.putExtra("nickName", nickName);
					startActivity(intent);
				}
			});
		// The request body carries memberId plus the shared userJson string held in ConstantsApp.
		Map<String, String> map=new HashMap<String, String>();
		map.put("memberId",memberId);
		map.put("userJson", ConstantsApp.userJson);
		String url="http://portal.example//appn/getUserInfo";
		// The 1 passed here is the code the handler switches on, and the handler casts msg.obj to
		// a String, so this code and that case must stay in step.
		TransferData.getJsonDataByPostURL(url, 1, handler, map, null);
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
	  * Created while the activity is built on the main thread, so the no-argument Handler uses the
	  * main Looper and may update views directly.
	  */
	 Handler handler=new Handler(){
			 @Override
			public void handleMessage(Message msg) {
				 JSONObject jeObj;
				 switch (msg.what) {
				case 1:
					String result=(String) msg.obj;
					Log.i("log1", "============"+result);
					// An empty body or the literal text "null" counts as a failed load and only
					// shows the error toast.
					if(!"".equals(result) && !"null".equals(result)){
							try {
								jeObj=new JSONObject(result);
								// The cast needs success to be a JSON boolean; when it is false
								// the labels keep their old text but the dialog still closes.
								boolean success=(boolean) jeObj.get("success");
								if(success){
									JSONObject dataObj=jeObj.getJSONObject("data");
									// The profile sits under data.breach; a missing key throws
									// JSONException and leads to the failure toast.
									JSONObject breObj=dataObj.getJSONObject("breach");
									
									String empName=StringUtil.nvl(breObj.getString("empName"));
									String empPost=StringUtil.nvl(breObj.getString("empPost"));
									nickName=StringUtil.nvl(breObj.getString("nickName"));
									mobile=StringUtil.nvl(breObj.getString("mobile"));
									empId=StringUtil.nvl(breObj.getString("empId"));
									main_account_nameTV.setText(empName);
									account_nameTV.setText(nickName);
									account_postTV.setText(empPost);
									account_lxfsTV.setText(mobile);
									// These globals let later screens read the profile without
									// intent extras, for example AccountSafeActivity shows
									// ConstantsApp.mobile.
									ConstantsApp.memberId=memberId;
									ConstantsApp.empId=empId;
									ConstantsApp.nickName=nickName;
									ConstantsApp.mobile=mobile;
								}
								
							} catch (JSONException e) {
								Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						
					}else{
						Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
					}
					// Runs after the success, empty-body and JSONException paths alike, so the
					// dialog opened in onCreate closes in each of them.
					closeProgressDialog();
					break;
				default:
					break;
				}
			}
	 };
}
