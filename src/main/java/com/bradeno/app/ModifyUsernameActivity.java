/*
 * Lets the user change their nickname. The field is prefilled from the nickName intent extra, and
 * on submit the trimmed text is sent with empId, memberId and ConstantsApp.userJson. The reply
 * reaches handler as what 1. On success the handler stores the new name in ConstantsApp.nickName,
 * opens AccountManagerActivity with memberId and finishes this screen.
 */
package com.bradeno.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.photo.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设置昵称页面
 */
@SuppressLint("HandlerLeak")
public class ModifyUsernameActivity extends BaseActivity {
	private String empId;
	private String memberId;
	private String nickName;
	private TextView nick_nameTV;
	private Button update_nick_nameBT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in the other screens, setup happens only when isOffline is false.
		if (!isOffline) {
			setContentView(R.layout.modify_username);
			// 获取传递的参数
			empId = this.getIntent().getStringExtra("empId");
			memberId = this.getIntent().getStringExtra("memberId");
			nickName = this.getIntent().getStringExtra("nickName");

			nick_nameTV = this.findViewById(R.id.nick_name);
			nick_nameTV.setText(nickName);
			nick_nameTV.setFocusable(true);
			// Makes the text view focusable and requests focus so editing can start on the current
			// name straight away.
			nick_nameTV.requestFocus();
			// 完成点击
			update_nick_nameBT = this.findViewById(R.id.update_nick_name);
			// event
			update_nick_nameBT.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String nickNameText = nick_nameTV.getText().toString().trim();

					if (!TextUtils.isEmpty(nickNameText)) {
						// 大于4个字
						if (nickNameText.length() > 4) {
							// The trimmed name must be longer than 4 characters: "abcd" (4) is
							// rejected and "abcde" (5) is sent.
							showProgressDialog("数据修改中...");
							// 提交方法
							Map<String, String> map = new HashMap<String, String>();
							map.put("empId", empId);
							map.put("nickName", nickNameText);
							map.put("memberId", memberId);
							map.put("userJson", ConstantsApp.userJson);
							String url = "https://server.example//appn/modifyUserInfo";
							// The trimmed name is sent along with empId, memberId and userJson.
							// The reply returns to handler as what == 1.
							TransferData.getJsonDataByPostURL(url, 1, handler, map, null);
						} else {
							Toast.makeText(getApplicationContext(), "输入的内容必须在4-20个字符！", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getApplicationContext(), "请输入修改内容！", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * 获取数据的处理
	 */
	Handler handler = new Handler() {

		// Only what 1 is handled. Any other code falls to default and does nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 提交请求后返回数据处理
			case 1:
				Log.i("log1", "修改返回：" + msg.obj);
				String jsonStr = (String) msg.obj;
				String message = "";

				if (!"".equals(jsonStr)) {

					try {
						JSONObject jsonObject = new JSONObject(jsonStr);

						// A reply without the success key throws JSONException, which shows the
						// failure toast.
						boolean success = (Boolean) jsonObject.get("success");
						if (success) {
							closeProgressDialog();
							// 更新名称
							ConstantsApp.nickName = nick_nameTV.getText().toString().trim();
							message = "恭喜您，修改成功！";
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							// 返回后跳到账号管理
							Intent intent = new Intent(getApplicationContext(), AccountManagerActivity.class);
							intent.putExtra("memberId", memberId);
							startActivity(intent);
							// Finishing here keeps this screen out of the back stack after the
							// move to account management.
							finish();
						} else {
							message = "修改失败！";
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {

						message = "修改失败！";
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				} else {
					message = "修改失败！";
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
				// Runs after each what-1 branch, so the progress dialog closes on both success and
				// failure.
				closeProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// 返回事件
	public void goBack(View view) {
		// Public (View) signature, the form Android uses for click handlers declared in layout
		// XML.
		this.finish();
	}
}
