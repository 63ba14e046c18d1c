/*
 * Holds static, process-wide photo state: an int field starting at 0 and two shared PhotoItem
 * lists.
 */
package com.bradeno.app.common;

import java.util.ArrayList;

/**
 * 保存照片选择参数
 */
public class Bimp {
	public static int max = 0;

	public static ArrayList<PhotoItem> tempSelectBitmap = new ArrayList<PhotoItem>();
	public static ArrayList<PhotoItem> tempSaveBitmap = new ArrayList<PhotoItem>();
}
