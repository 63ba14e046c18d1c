package com.bradeno.app.common;

public class Validate {

	/**
	 * 提货密码: 6位数字
	 */
	public static boolean isPassword3(String str) {
		// The match covers the whole string: "123456" passes, while "12345" and "12345a" fail.
		return str != null && str.matches("\\d{6}");
	}
}
