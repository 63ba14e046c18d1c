/*
 * Shows the account safety menu. It takes empId, memberId, nickName and mobile from the launching
 * intent and forwards some of them to the screens it opens: password change, bound-phone change,
 * safety tips and ThmmActivity. The phone label reads ConstantsApp.mobile rather than the mobile
 * extra, so it shows whatever the account page last stored there.
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.photo.BaseActivity;

/**
 * 
 * des：账户安全界面
 */
public class AccountSafeActivity extends BaseActivity {
	private String empId,memberId,nickName,mobile;
	private TextView mobile_phoneTV;
	private RelativeLayout update_loginPwdRL,rl_bind_phoneRL,rl_safe_tipsRL,rl_safe_thmmRL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offline, nothing is inflated and the extras are not read.
		if(!isOffline){
			setContentView(R.layout.account_safe);
			empId=getIntent().getStringExtra("empId");
			memberId=getIntent().getStringExtra("memberId");
			nickName=getIntent().getStringExtra("nickName");
			mobile=getIntent().getStringExtra("mobile");
			mobile_phoneTV=findViewById(R.id.mobile_phone);
			// The "+86 " prefix is added only for display; the mobile extra forwarded below
			// carries no prefix.
			mobile_phoneTV.setText("+86 "+ConstantsApp.mobile);
			update_loginPwdRL=findViewById(R.id.update_loginPwd);
			rl_bind_phoneRL=findViewById(R.id.rl_bind_phone);
			rl_safe_tipsRL=findViewById(R.id.rl_safe_tips);
			rl_safe_thmmRL=findViewById(R.id.rl_safe_thmm);
			/*****修改登录密码*****/
			update_loginPwdRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The password screen gets no extras, unlike the phone and ThmmActivity
					// screens.
					Intent intent=new Intent(getApplicationContext(),ModifyPwdActivity.class);
					startActivity(intent);
				}
			});
			/*****修改登录手机*****/
			rl_bind_phoneRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(),ModifyLxfsActivity.class);
					intent.putExtra("empId",empId);
					intent.putExtra("mobile",mobile);
					intent.putExtra("memberId", memberId);
					intent.putExtra("nickName", nickName);
					startActivity(intent);
				}
			});
			/*****账号安全小诀窍****/
			rl_safe_tipsRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(),TipsActivity.class);
					startActivity(intent);
				}
			});
			
			rl_safe_thmmRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ThmmActivity receives only mobile and empId, not memberId or nickName.
					Intent intent=new Intent(getApplicationContext(),ThmmActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("empId", empId);
					startActivity(intent);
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
}
