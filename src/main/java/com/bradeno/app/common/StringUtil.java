/*
 * Null-tolerant string helpers. isEmpty does not trim, so " " counts as non-empty.
 */
package com.bradeno.app.common;

public class StringUtil {

	/**
	 * null或"null"转为空串
	 */
	public static String nvl(String str) {
		return (str == null || "null".equals(str)) ? "" : str;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
