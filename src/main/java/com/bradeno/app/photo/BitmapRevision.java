/*
 * Decodes an image file downscaled by a power of two. A bounds-only pass reads the size, then a
 * second pass decodes with the chosen sample size.
 */
package com.bradeno.app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩
 */
public class BitmapRevision {

	/**
	 * 按2的幂缩小图片, 直到宽高都不超过size
	 */
	public static Bitmap revisionImageSize(String path, int size) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = new FileInputStream(path)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		int sample = 1;
		// Example: a 4000x3000 image with size 1000 tries 1 and 2, then stops at 4, since 1000 and
		// 750 no longer exceed 1000.
		while (options.outWidth / sample > size || options.outHeight / sample > size) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
