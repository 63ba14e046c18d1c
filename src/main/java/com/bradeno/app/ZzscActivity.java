/*
 * Lets the user choose a certificate type from a drop-down and attach an image, either picked from
 * the gallery or taken with the camera, then shows a reduced copy. takePhoto and pickPhoto start
 * external activities with request codes 1 and 3. onActivityResult routes an OK result to doPhoto
 * or doPickPhoto, and both end in savePersonPic. That method turns the content Uri into a file
 * path through the _data column and loads the bitmap into zz_picIV. The camera path relies on
 * photoUri having been set before the camera was launched.
 */
package com.bradeno.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bradeno.app.common.Util;
import com.bradeno.app.photo.BaseActivity;
import com.bradeno.app.photo.BitmapRevision;

import java.io.IOException;

public class ZzscActivity extends BaseActivity {
	/*** 下拉列表 ***/
	private Spinner spinner;
	/**
	 * The spinner shows these entries in array order, so an item's position is its index here.
	 */
	private static final String[] spinnerItems = {"营业执照", "税务登记证", "组织机构代码证", "资质证书"};
	private ArrayAdapter<String> adapter;
	
	/**
	 * Request codes that let onActivityResult tell the camera result from the gallery result.
	 */
	private static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	/* 用来标识请求是否从相册中选择图片 */
	private static final int SELECT_PIC_BY_PICK_PHOTO = 3;
	
	private LinearLayout picPhotoLL;
	private LinearLayout takePhotoLL;
	// 图片路径
	private String picPath;
	/**
	 * Uri of the MediaStore entry created in takePhoto; the camera writes the image there, and it
	 * is read back after the result.
	 */
	private Uri photoUri;
	// 保存上传图片键值
	public static final String KEY_PHOTO_PATH = "touxiang";

	private ImageView zz_picIV;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isOffline is true no layout is set and no listener is attached.
		if (!isOffline) {
			setContentView(R.layout.zzsc);
			
			spinner = findViewById(R.id.Spinner01);
			// 将可选内容与ArrayAdapter连接起来
			adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, spinnerItems);
			// 设置下拉列表的风格
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将adapter 添加到spinner中
			spinner.setAdapter(adapter);
			// 添加事件Spinner事件监听
			spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
			spinner.setVisibility(View.VISIBLE);
			
			picPhotoLL = findViewById(R.id.pickPhoto);
			picPhotoLL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pickPhoto();
				}
			});
			takePhotoLL = findViewById(R.id.takePhoto);
			takePhotoLL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
				}
			});
			
			zz_picIV = findViewById(R.id.zz_pic);
			zz_picIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}
		
	}
	private final int PERSON_PIC_SAVE = 10000;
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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Runs only when external storage is mounted, because the photo goes into the external image
	 * collection.
	 */
	private void takePhoto() {
		// 使用android.provider.MediaStore.ACTION_IMAGE_CAPTURE类型的action调用系统相机
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			ContentValues values = new ContentValues();
			// Inserting empty values creates a new image entry and returns its Uri, which then
			// serves as the camera's output target.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			// 把这个uri传到action中供保存使用
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
		} else {
			Util.toastMessage(this, "内存卡不存在!");
		}
	}
	/**
	 * Opens any app that can return an image; the chosen content Uri comes back in the result
	 * Intent.
	 */
	private void pickPhoto() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }
	
	/**
	 * Cancelled results and unknown request codes are ignored; an IOException while loading is
	 * only printed, and the previous image stays shown.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 保存图片
			if ((resultCode == Activity.RESULT_OK) && (requestCode == SELECT_PIC_BY_TAKE_PHOTO)) {
				doPhoto(requestCode, data);
			} else if ((resultCode == Activity.RESULT_OK) && (requestCode == SELECT_PIC_BY_PICK_PHOTO)) {
				doPickPhoto(data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void doPickPhoto(Intent data) throws IOException {
		Uri uri = data.getData();
		savePersonPic(uri);
	}
	private void doPhoto(int requestCode, Intent data) throws IOException {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// For the camera request the image is read from the photoUri stored by takePhoto, not from
		// the returned Intent.
		savePersonPic(photoUri);
	}
	
	private void savePersonPic(Uri uri) throws IOException {
		ContentResolver cr = this.getContentResolver();
		// The full row is queried so the _data column can give the file path; a provider without
		// that column leaves picPath null and nothing is shown.
		Cursor cursor = cr.query(uri, null, null, null, null);
		picPath = null;
		if (cursor != null) {
			int index = cursor.getColumnIndex("_data");
			// Only the first row is used; a query that returns no rows also leaves picPath null.
			if (cursor.moveToFirst() && index != -1) {
				picPath = cursor.getString(index);// 图片文件路径
			}
			cursor.close();
		}
		if (picPath != null && picPath.length() > 0) {
			// 2*1024 is passed as the size argument to BitmapRevision.revisionImageSize, and the
			// bitmap it returns is set on the preview.
			Bitmap bitmap = BitmapRevision.revisionImageSize(picPath, 2*1024);
			zz_picIV.setImageBitmap(bitmap);
		}
	}
	/**
	 * Back button handler; it closes the screen without any further step.
	 */
	public void goBack(View view) {
		finish();
	}

	/** 证件类型选择: 下拉框自身显示所选类型 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
