/*
 * Runs a filter screen that returns the chosen price range, area and product type to its caller.
 * onCreate wires the close, reset and confirm buttons and starts a background thread that fetches
 * JSON; handler parses that JSON into ParaVO items on the main thread and only then gives each of
 * the five type buttons a listener. Each type button highlights itself and calls showProduct with
 * its type number. showProduct builds tappable area labels in rows of three; a tap highlights one
 * label and records it in areaTV. Confirm sends typed area text in preference to the tapped label.
 */
package com.bradeno.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeno.app.common.JsonUtil;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.common.Util;
import com.bradeno.app.photo.BaseActivity;
import com.bradeno.app.vo.ParaVO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 商品筛选条件弹出界面
 */
public class SelectPicPopupWindow extends BaseActivity implements OnClickListener{

	/**
	 * The tapped area label, or null when none is chosen or after reset.
	 */
	private TextView areaTV;
	private LinearLayout clickCloseLL;
	private LinearLayout appendProductArea;

	private TextView proType1,proType2,proType3,proType4,proType5;
	private String s_type;
	private EditText productAreaET;
	private EditText startPriceET;
	private EditText endPriceET;
	/**
	 * Number of area labels built by the latest showProduct call.
	 */
	private int countTV=0;
	/**
	 * Countdown of labels still to un-highlight during a tap; it is refilled to countTV
	 * afterwards.
	 */
	private int descNum=0;
	private Button confirmCondition;

	private Button resetCondition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_dialog);

		clickCloseLL = findViewById(R.id.clickCloseLL);
		clickCloseLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		resetCondition = findViewById(R.id.resetCondition);
		resetCondition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears typed input, the area choice and the type highlights; s_type keeps its
				// last value, so confirm still sends that type.
				productAreaET.setText("");
				startPriceET.setText("");
				endPriceET.setText("");

				if (areaTV != null) {
					// 背景还原，用户再选择
					areaTV.setBackgroundResource(R.drawable.border_qur);
					areaTV = null;
				}

				proType1.setBackgroundResource(R.drawable.border_qur);
				proType2.setBackgroundResource(R.drawable.border_qur);
				proType3.setBackgroundResource(R.drawable.border_qur);
				proType4.setBackgroundResource(R.drawable.border_qur);
				proType5.setBackgroundResource(R.drawable.border_qur);
			}
		});


		productAreaET = findViewById(R.id.productAreaET);
		// 文本监听事件, 监听用户输入地区文本框
		productAreaET.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 无论用户输入什么，地区文本框优先,这时候就应该将焦点推荐文本框地区背景还原
				if (!(TextUtils.isEmpty(productAreaET.getText()))) {
					if (areaTV != null) {
						// 背景还原，用户再选择
						areaTV.setBackgroundResource(R.drawable.border_qur);
					}
				}
				
			}
		});
		startPriceET = findViewById(R.id.startPrice);
		endPriceET = findViewById(R.id.endPrice);

		confirmCondition = findViewById(R.id.confirmCondition);
		confirmCondition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("startPrice", startPriceET.getText().toString());
				data.putExtra("endPrice", endPriceET.getText().toString());

				// Typed area wins; if it is empty and nothing was tapped, no "s_area" extra is
				// sent at all.
				if((productAreaET.getText() != null) && !TextUtils.isEmpty(productAreaET.getText().toString())){
					data.putExtra("s_area",productAreaET.getText().toString());
				}else{
					if(areaTV!=null){
						data.putExtra("s_area",areaTV.getText());
					}
				}

				// Null if no type button has been tapped yet.
				data.putExtra("s_type",s_type);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		proType1 = findViewById(R.id.proType1);
		proType2 = findViewById(R.id.proType2);
		proType3 = findViewById(R.id.proType3);
		proType4 = findViewById(R.id.proType4);
		proType5 = findViewById(R.id.proType5);

		appendProductArea = findViewById(R.id.appendProductArea);

		// The request runs off the main thread. Its reply reaches handler, and only then do the
		// type buttons get click listeners, so taps before that do nothing.
		new Thread(networkTask).start();//执行网络请求

	}

	/**
	 * 显示对应商品所支持的产地
	 * @param list
	 */
	public void showProduct(List<ParaVO> list,String type){
		// s_type is set even when list is empty or null, in which case the previous labels stay on
		// screen.
		s_type=type;
		if(list!=null&&list.size()>0) {
			appendProductArea.removeAllViewsInLayout();
			LinearLayout ll = new LinearLayout(getApplicationContext());
			int i=0;
			for (final ParaVO para:list) {
				// Only entries whose paratype is "dynamic_area_" plus the type count toward i.
				if ((("dynamic_area_" + type).equals(para.getParatype()))) {
					// 每三个产地一行
					if ((i%3)==0) {
						LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llP.setMargins(0, Util.dipTopx(getApplication(), 10), 0, 0);
						ll = new LinearLayout(getApplicationContext());

						if(i!=0){
							ll.setLayoutParams(llP);
						}
					}

					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					final TextView textView=new TextView(this);
					textView.setTextSize(12);
					textView.setPadding(0, Util.dipTopx(getApplication(), 5), 0, Util.dipTopx(getApplication(), 5));
					textView.setWidth(Util.dipTopx(getApplicationContext(), 73));
					textView.setTextColor(getResources().getColor(R.color.text_clo));
					textView.setBackgroundResource(R.drawable.border_qur);

					textView.setText(para.getParavalue());
					layoutParams.setMargins(Util.dipTopx(getApplication(), 10), 0, 0, 0);
					textView.setLayoutParams(layoutParams);
					textView.setGravity(Gravity.CENTER);
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("TAG1","===="+countTV);
							// Walks ceil(countTV/3) rows; with countTV 7 that is rows 0 to 2, and
							// descNum reaching 0 stops the inner loop after the single label in
							// the last row.
							for (int m = 0; m < (countTV/3.0); m++) {
								LinearLayout lineLayout=(LinearLayout)appendProductArea.getChildAt(m);
								for (int n = 0; n < 3; n++) {
									if(descNum==0){
										break;
									}
									TextView areTV=(TextView)lineLayout.getChildAt(n);
									areTV.setBackgroundResource(R.drawable.border_qur);
									Log.i("TAG1","------"+descNum);
									descNum--;
								}
							}

							descNum=countTV;

							textView.setBackgroundResource(R.drawable.border_qur_light);
							areaTV=textView;// 记录当前选中的产地
						}
					});
					ll.addView(textView);

					// A row is attached to appendProductArea when its first label is added; later
					// labels go into the same row object.
					if ((i%3)==0) {
						appendProductArea.addView(ll);
					}
					i++;
					// Both counters end equal to the number of labels built, which is the state
					// the label tap handler expects.
					countTV=i;
					descNum=i;
				}
			}
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the activity receives is consumed.
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Same key that networkTask stores the response under.
			String val =msg.getData().getString("value");

			// The parsed list is captured by all five listeners, so later type taps reuse it
			// without another request.
			final List<ParaVO> dataList= (List<ParaVO>) JsonUtil.fromJson(val, new TypeToken<List<ParaVO>>(){}.getType());

			proType1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proType1.setBackgroundResource(R.drawable.border_qur_light);

					proType2.setBackgroundResource(R.drawable.border_qur);
					proType3.setBackgroundResource(R.drawable.border_qur);
					proType4.setBackgroundResource(R.drawable.border_qur);
					proType5.setBackgroundResource(R.drawable.border_qur);

					showProduct(dataList,"1");
				}
			});
			proType2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proType1.setBackgroundResource(R.drawable.border_qur);

					proType2.setBackgroundResource(R.drawable.border_qur_light);
					proType3.setBackgroundResource(R.drawable.border_qur);
					proType4.setBackgroundResource(R.drawable.border_qur);
					proType5.setBackgroundResource(R.drawable.border_qur);

					showProduct(dataList, "2");
				}
			});
			proType3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proType1.setBackgroundResource(R.drawable.border_qur);
					proType2.setBackgroundResource(R.drawable.border_qur);

					proType3.setBackgroundResource(R.drawable.border_qur_light);
					proType4.setBackgroundResource(R.drawable.border_qur);
					proType5.setBackgroundResource(R.drawable.border_qur);

					showProduct(dataList, "3");
				}
			});
			proType4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proType1.setBackgroundResource(R.drawable.border_qur);
					proType2.setBackgroundResource(R.drawable.border_qur);
					proType3.setBackgroundResource(R.drawable.border_qur);

					proType4.setBackgroundResource(R.drawable.border_qur_light);
					proType5.setBackgroundResource(R.drawable.border_qur);

					showProduct(dataList, "4");
				}
			});
			proType5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proType1.setBackgroundResource(R.drawable.border_qur);
					proType2.setBackgroundResource(R.drawable.border_qur);
					proType3.setBackgroundResource(R.drawable.border_qur);
					proType4.setBackgroundResource(R.drawable.border_qur);

					proType5.setBackgroundResource(R.drawable.border_qur_light);

					showProduct(dataList, "5");
				}
			});
		}
	};

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			String reqUrl="http://shop.example//h5app/index/list_sp_area/all";
			// Blocking fetch of the area list, run on this background thread; the raw string is
			// passed on as is.
			String jsoStr=TransferData.getJsonData(reqUrl,null);
			Log.i("TAG","============"+jsoStr);
			Message msg = new Message();
			Bundle data = new Bundle();
			// handler reads this under the same key "value".
			data.putString("value", jsoStr);
			msg.setData(data);
			// handler was created with the activity on the main thread, so handleMessage and the
			// view updates run there.
			handler.sendMessage(msg);
		}
	};

}
