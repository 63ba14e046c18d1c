/*
 * Changes the member's bound mobile number in two server round trips. sendValidCode asks for a
 * code to be sent to the new number, then the update button posts empId, memberId, the new number
 * and the code. Both requests run on background threads and report back through one Handler, which
 * tells them apart by message what: 1 for the code request, 2 for the change. Only a successful
 * change writes the shared ConstantsApp.mobile and closes the screen.
 */
package com.bradeno.app;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.photo.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录手机
 */
public class ModifyLxfsActivity extends BaseActivity {

	private EditText lxfs_mobileET, checkCodeET;
	private Button update_lxfsBT;
	/**
	 * newMobile holds the number as it was submitted, so the handler stores what was sent even if
	 * the field is edited while the request runs.
	 */
	private String empId, memberId, newMobile;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When offline, no layout is inflated and no views are bound.
		if (!isOffline) {
			setContentView(R.layout.modify_lxfs);
			empId = getIntent().getStringExtra("empId");
			memberId = getIntent().getStringExtra("memberId");
			lxfs_mobileET = findViewById(R.id.lxfs_mobile);
			checkCodeET = findViewById(R.id.checkCode);
			update_lxfsBT = findViewById(R.id.update_lxfs);
			update_lxfsBT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(lxfs_mobileET.getText())) {
						Toast.makeText(getApplicationContext(), "请输入新手机号码！", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(checkCodeET.getText())) {
						Toast.makeText(getApplicationContext(), "请输入验证码！", Toast.LENGTH_SHORT).show();
					} else {
						newMobile = lxfs_mobileET.getText().toString();
						Map<String, String> map = new HashMap<String, String>();
						map.put("empId", empId);
						map.put("memberId", memberId);
						map.put("mobile", newMobile);
						map.put("checkCode", checkCodeET.getText().toString());
						TransferData.getJsonDataByPostURL(TransferDataURL.MODIFY_LXFS_BYMV, 2, handler, map, null);
					}
				}
			});
		}
	}

	public void sendValidCode(View v) {
		if (TextUtils.isEmpty(lxfs_mobileET.getText())) {
			Toast.makeText(getApplicationContext(), "请输入新手机号码！", Toast.LENGTH_SHORT).show();
		} else {
			// Uri.encode escapes the typed number before it goes into the query string.
			String para = "?newMobile=" + Uri.encode(lxfs_mobileET.getText().toString());
			TransferData.getJsonDataByGetURL(TransferDataURL.VALIDCODE_URL + para, 1, handler);
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A failed request delivers "", which JSONObject rejects, so success stays false and
			// the failure toast is shown.
			boolean success = false;
			try {
				success = (Boolean) new JSONObject((String) msg.obj).get("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), success ? "发送成功！" : "发送失败！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (success) {
					ConstantsApp.mobile = newMobile;
					Toast.makeText(getApplicationContext(), "手机号码修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "验证码错误，修改失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	public void goBack(View view) {
		finish();
	}
}
