/*
 * Generates a four-character image captcha. createBitmap picks random characters, remembers them
 * and paints them onto a white bitmap, and getCode returns the text last drawn (null before the
 * first call). One lazily created instance is shared.
 */
package com.bradeno.app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4;
	private static final int WIDTH = 140, HEIGHT = 60;

	private static Code code;
	private final Random random = new Random();
	private String text;

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	/**
	 * 生成新的验证码图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		text = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(40);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			// Keeping every channel below 150 makes each glyph dark against the white background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Glyphs start at x 10, 42, 74 and 106 on a bitmap 140 pixels wide, with baseline 45.
			canvas.drawText(String.valueOf(text.charAt(i)), 10 + i * 32, 45, paint);
		}
		return bitmap;
	}

	public String getCode() {
		return text;
	}
}
