/*
 * Maps a string's first character to a section label. A Latin letter gives its uppercase form, "1"
 * gives "常用" and "2" gives "其他". Null, empty or any other first character gives "定位".
 */
package com.bradeno.app.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	public static String getFirstLetter(String pinyin) {
		String c = "定位";
		if (TextUtils.isEmpty(pinyin)) {
			return c;
		} else {
			c = pinyin.substring(0, 1);
			Pattern p = Pattern.compile("^[A-Za-z]+$");
			if (p.matcher(c).matches()) {
				return c.toUpperCase();
			} else {
				if ("0".equals(c)) {
					return "定位";
				} else if ("1".equals(c)) {
					return "常用";
				} else if ("2".equals(c)) {
					return "其他";
				} else {
					return "定位";
				}
			}
		}
	}

}
