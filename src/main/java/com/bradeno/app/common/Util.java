/*
 * Small Android helpers: toasts, dp-to-pixel conversion, and writing decoded base64 images into a
 * folder under the shared Pictures directory.
 */
package com.bradeno.app.common;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static int dipTopx(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, plus 0.5
		// gives 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 应用的图片目录, dirName不为空时为其中的子目录, 不存在时创建
	 */
	public static File getCacheFile(String dirName) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bradeno");
		if (dirName != null) {
			dir = new File(dir, dirName);
		}
		// Creates any missing parent folders too; an existing folder is left as it is.
		dir.mkdirs();
		return dir;
	}

	/**
	 * base64图片数据保存为图片文件
	 */
	public static File generateImage(String base64) {
		// The file is named from the current time in milliseconds.
		File file = new File(getCacheFile(null), System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(Base64.decode(base64, Base64.DEFAULT));
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null when the file cannot be written.
			return null;
		}
	}
}
