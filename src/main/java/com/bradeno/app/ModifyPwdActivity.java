/*
 * Lets a signed-in user change their password through three fields (old, new, confirm). Each field
 * shows its label as visible text while empty and unfocused, and an eye icon switches it between
 * masked and visible input. The finish button checks the new password locally, then posts the old
 * and new passwords with ConstantsApp.userJson, and the reply comes back through handler as what
 * 1. On success the handler sends a logout request, closes every activity through
 * ActivityController and starts MainActivity again with an isTuryLogin extra. The isShowPwd flags
 * and label strings are shared by the toggle listeners, focus listeners and submit check.
 */
package com.bradeno.app;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradeno.app.common.ActivityController;
import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.photo.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
@SuppressLint("HandlerLeak")
public class ModifyPwdActivity extends BaseActivity {
	private String empId;
	private String memberId;
	private String nickName;
	private String mobile;
	private Button btn_finishBT;
	private WebView website_modifyPwd;
	// 输入的原密码
	private EditText oldPwdET;
	// 输入的新密码
	private EditText newPwdET;
	// 确认密码
	private EditText conPwdET;
	// 显示密码按钮
	private ImageView showPwd1IV, showPwd2IV, showPwd3IV;
	// 状态
	private boolean isShowPwd1 = true, isShowPwd2 = true, isShowPwd3 = true;
	// 提示框文字
	private String oldPwdStr = "原密码";
	private String newPwdStr = "新密码";
	private String conPwdStr = "确认新密码";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below, including the layout, runs only when isOffline is false; otherwise
		// the activity shows no layout and wires no listeners.
		if (!isOffline) {
			setContentView(R.layout.modify_pwd);
			// 获取传递的参数
			empId = getIntent().getStringExtra("empId");
			memberId = getIntent().getStringExtra("memberId");
			nickName = getIntent().getStringExtra("nickName");
			mobile = getIntent().getStringExtra("mobile");

			oldPwdET = findViewById(R.id.oldPwd);
			newPwdET = findViewById(R.id.newPwd);
			conPwdET = findViewById(R.id.conPwd);
			// 显示密码按钮
			showPwd1IV = findViewById(R.id.showPwd1);
			showPwd2IV = findViewById(R.id.showPwd2);
			showPwd3IV = findViewById(R.id.showPwd3);

			// 光标事件
			OnFocusChangeListener onFocusListener = new ModifyPwdActivity.myFocusListener();
			oldPwdET.setOnFocusChangeListener(onFocusListener);
			// 显示密码事件
			showPwd1IV.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A true flag means the field is masked, so this click makes it visible and
					// clears the flag; the next click masks it again. The visible type is set
					// without TYPE_CLASS_TEXT, unlike the masked one.
					if (isShowPwd1) {
						isShowPwd1 = false;
						oldPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						isShowPwd1 = true;
						oldPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					// 游标位置
					Editable etable = oldPwdET.getText();
					// Moves the cursor to the end after the input type changes, so typing goes on
					// after the existing characters.
					Selection.setSelection(etable, etable.length());
				}
			});

			OnFocusChangeListener onFocusListener2 = new ModifyPwdActivity.myFocusListener2();
			newPwdET.setOnFocusChangeListener(onFocusListener2);
			showPwd2IV.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (isShowPwd2) {
						isShowPwd2 = false;
						newPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						isShowPwd2 = true;
						newPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					// 游标位置
					Editable etable = newPwdET.getText();
					Selection.setSelection(etable, etable.length());
				}
			});

			OnFocusChangeListener onFocusListener3 = new ModifyPwdActivity.myFocusListener3();
			conPwdET.setOnFocusChangeListener(onFocusListener3);
			showPwd3IV.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (isShowPwd3) {
						isShowPwd3 = false;
						conPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						isShowPwd3 = true;
						conPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					// 游标位置
					Editable etable = conPwdET.getText();
					Selection.setSelection(etable, etable.length());
				}
			});

			// 完成点击
			btn_finishBT = this.findViewById(R.id.btn_finish);
			btn_finishBT.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A blurred empty field holds its placeholder label, which counts as empty.
					String newPwdText = newPwdStr.equals(newPwdET.getText().toString()) ? "" : newPwdET.getText().toString();
					String oldPwdText = oldPwdStr.equals(oldPwdET.getText().toString()) ? "" : oldPwdET.getText().toString();
					String conPwdText = conPwdStr.equals(conPwdET.getText().toString()) ? "" : conPwdET.getText().toString();
					// 修改确定
					if (!TextUtils.isEmpty(newPwdText)) {
						// 判断是否相等
						if (newPwdText.equals(conPwdText)) {
							// 判断长度
							if (newPwdText.trim().length() >= 6) {
								// Reached only when the new password is non-empty, matches the
								// confirmation exactly and is at least 6 characters after
								// trimming. For example, "abc12 " is 6 raw characters but trims to
								// 5 and is rejected. Equality is checked before trimming, so
								// "abcdef " and "abcdef" do not match.
								showProgressDialog("数据修改中...");
								// 提交方法
								String url = "https://server.example//appn/modifyPwd";
								Map<String, String> map = new HashMap<String, String>();
								map.put("newPass", newPwdText.trim());
								// The old password is not checked locally, so an empty field or
								// one still showing its label is sent as "".
								map.put("oldPass", oldPwdText.trim());
								map.put("userJson", ConstantsApp.userJson);
								// The request runs asynchronously. The progress dialog stays open
								// until handler gets the reply with what 1.
								TransferData.getJsonDataByPostURL(url, 1, handler, map, null);

							} else {
								Toast.makeText(getApplicationContext(), "设置密码必须大于6个字符，小于15个字符 ！", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getApplicationContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getApplicationContext(), "请设置新密码！", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * 光标焦点
	 */
	private class myFocusListener implements OnFocusChangeListener {

		/**
		 * On focus, a field that still holds its label is masked and emptied so the user types
		 * into a blank password field. On blur, an empty field gets its label back in visible
		 * mode, which is why the submit check treats the label text as empty.
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			String password = oldPwdET.getText().toString();
			if (hasFocus) {
				if (oldPwdStr.equals(password)) {
					oldPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					oldPwdET.setText("");
				}
			} else {
				if ("".equals(password)) {
					oldPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					oldPwdET.setText(oldPwdStr);
				}
			}
		}
	}

	/**
	 * 光标焦点
	 */
	private class myFocusListener2 implements OnFocusChangeListener {
		/**
		 * Same placeholder handling as myFocusListener, applied to the new-password field and its
		 * label.
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			String password = newPwdET.getText().toString();
			if (hasFocus) {
				if (newPwdStr.equals(password)) {
					newPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPwdET.setText("");
				}
			} else {
				if ("".equals(password)) {
					newPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newPwdET.setText(newPwdStr);
				}
			}
		}
	}

	/**
	 * 光标焦点
	 */
	private class myFocusListener3 implements OnFocusChangeListener {
		/**
		 * Same placeholder handling, applied to the confirmation field and its label.
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			String password = conPwdET.getText().toString();
			if (hasFocus) {
				if (conPwdStr.equals(password)) {
					conPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					conPwdET.setText("");
				}
			} else {
				if ("".equals(password)) {
					conPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					conPwdET.setText(conPwdStr);
				}
			}
		}
	}

	/**
	 * 获取数据的处理
	 */
	Handler handler = new Handler() {

		// Only what 1, the modify reply, is acted on. The logout reply sent with what 2 falls to
		// default and is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 提交请求后返回数据处理
			case 1:
				Log.i("log1", "修改返回：" + msg.obj);
				String jsonStr = (String) msg.obj;
				String message = "";

				// An empty reply string counts as failure without being parsed.
				if (!"".equals(jsonStr)) {

					try {
						JSONObject jsonObject = new JSONObject(jsonStr);

						// get throws JSONException when the success key is absent, and that ends
						// in the failure toast below.
						boolean success = (Boolean) jsonObject.get("success");
						if (success) {
							closeProgressDialog();
							message = "恭喜您，修改成功，请重新登录！";
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

							// 成功后后台再次退出
							// 退出登录
							String url = "https://server.example//login/out";
							// Tells the server to log out. The reply is posted to this same
							// handler as what 2 and dropped.
							TransferData.getJsonDataByGetURL(url, 2, handler);
							// All open activities are finished before MainActivity starts, so the
							// user lands on a fresh stack with the extra that marks the password
							// change.
							ActivityController.finishAll();
							// 面板后再次启动
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							// 传递修改密码到登录页面
							intent.putExtra("isTuryLogin", "yes");
							startActivity(intent);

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
				// Runs on every what-1 path, so the dialog also closes after a failure or parse
				// error.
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
		// Its public (View) signature is the form Android uses for click handlers declared in
		// layout XML.
		this.finish();
	}
}
