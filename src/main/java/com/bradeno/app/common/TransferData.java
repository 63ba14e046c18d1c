/*
 * HTTP client for the app's server. Every request goes through open, which rewrites the host when
 * the server system property is set, attaches the session cookie from ConstantsApp and writes any
 * body. It then goes through read, which accepts only HTTP 200 and decodes the body as UTF-8.
 * Login stores the cookie that later requests send. The async methods run on a new thread and post
 * the reply, or "" on failure, to the caller's Handler.
 */
package com.bradeno.app.common;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与服务器交互: 系统属性server(如http://127.0.0.1:8080)设置时替换所有地址的协议和主机
 */
public class TransferData {

	/**
	 * Returned in place of a reply when login fails with an I/O or JSON error.
	 */
	private static final String LOGIN_FAILED = "{\"status\":\"false\",\"message\":\"网络连接失败，请稍后再试！\"}";

	/**
	 * 登录: 提交json, 返回的json中加入会话cookie(responseCookie)
	 */
	public static String getJsonDataLogin(String url, String json) {
		try {
			HttpURLConnection conn = open(url, "POST", "application/json;charset=UTF-8", json);
			JSONObject reply = new JSONObject(read(conn));
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				// Keeps only the name=value part before the first ";", dropping attributes such as
				// Path.
				ConstantsApp.responseCookie = cookie.split(";")[0];
				reply.put("responseCookie", ConstantsApp.responseCookie);
			}
			return reply.toString();
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return LOGIN_FAILED;
		}
	}

	/**
	 * 异步POST表单, 结果(失败时为"")交给handler, what为消息标识
	 */
	public static void getJsonDataByPostURL(final String url, final int what, final Handler handler,
			final Map<String, String> params, Object extra) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = "";
				try {
					reply = read(open(url, "POST", "application/x-www-form-urlencoded;charset=UTF-8", form(params)));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// sendMessage posts to the handler's looper, so handleMessage runs on that thread
				// and not on this worker.
				handler.sendMessage(handler.obtainMessage(what, reply));
			}
		}).start();
	}

	/**
	 * 异步GET, 结果(失败时为"")交给handler
	 */
	public static void getJsonDataByGetURL(final String url, final int what, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(what, getJsonData(url, null)));
			}
		}).start();
	}

	/**
	 * 同步GET, 失败时返回""
	 */
	public static String getJsonData(String url, Map<String, String> params) {
		try {
			return read(open(url + TransferDataURL.getParams(params), "GET", null, null));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection open(String url, String method, String contentType, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
		// Connect and read are each limited to 10 seconds; a timeout surfaces as IOException, so
		// callers get "" or the login failure JSON.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(method);
		if (!StringUtil.isEmpty(ConstantsApp.responseCookie)) {
			conn.setRequestProperty("Cookie", ConstantsApp.responseCookie);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// Content-Type is set only when there is a body, and the output stream is closed once
			// the UTF-8 bytes are written.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			// All bytes are collected first and decoded once, so multi-byte characters split
			// across 4096-byte reads still decode correctly.
			return out.toString("UTF-8");
		}
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values become empty. Keys and values are URL-encoded and joined by "&", so a
			// key "a b" with a null value gives "a+b=". Pair order follows the map's iteration
			// order.
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * 设置了server时, 以其替换地址的协议和主机
	 */
	private static String target(String url) {
		String server = System.getProperty("server");
		if (StringUtil.isEmpty(server)) {
			return url;
		}
		// Example: for a url whose host is followed by /app/login, the result is the server value
		// plus "/app/login"; with no slash after the host, it is the server value plus "/".
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}
}
