/*
 * Parses JSON into the given type with one shared Gson; callers cast the result.
 */
package com.bradeno.app.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

	private static final Gson gson = new Gson();

	public static Object fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
