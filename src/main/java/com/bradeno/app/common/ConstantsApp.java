/*
 * Keeps session, account, setting and share values as mutable static fields that any code in the
 * process reads and writes directly. Fields with no initial value start as null. The three
 * settings near the end start as "yes" or "no", and the share fields hold fixed defaults.
 */
package com.bradeno.app.common;

public class ConstantsApp {

	/**
	 * null:未登录过,其他:已经登录过
	 */
	public static String sessionIdString = null;

	/**
	 * 0:未设置,其他:已设提付密码
	 */
	public static String thmmSign = null;

	/**
	 * 是否记住账号,记住默认值是no,记住账号后修改为yes
	 */
	public static String isRecordAccount = null;

	/**
	 * 记住账号后要反写到sharepreference的值(用户名,密码和sessionID)
	 */
	public static String sessionId = null;
	/**
	 * SharePreferencesService saves and restores loginid, password and responseCookie under keys
	 * of the same names. After loadUserInfo, a value that was never saved is an empty string, not
	 * null.
	 */
	public static String loginid = null;
	public static String password = null;
	public static String responseCookie = null;

	/** 当前登录账号ID */
	public static String memberId = null;
	/** 当前登录用员编号 */
	public static String empId = null;
	/** 当前登录账号用户名 */
	public static String userName = null;
	/** 当前登录账号昵称 */
	public static String nickName = null;
	/** 当前手机 */
	public static String mobile = null;
	/** base64UserJson */
	public static String userJson = null;
	/** userId */
	public static String userId = null;
	
	
	
	
	/** 是否开启轮询 */
	public static String isTuryLogin = "no";
	/** 是否接收推送消息 */
	public static String isRevicedPushMsg = "yes";
	/** 是否WIFI状态上传图片 */
	public static String isWifiUploadImg = "no";
	
	
	//分享配置
	public static String app_name = "优品集市";//默认应用名
	public static String title = "优品集市";//分享标题
	public static String logoImgUrl = "http://www.app-host.example/h5app/images/forshare.png";//分享微信显示的图片
	public static String description="优品集市，汇聚全球优质坚果资源，不要错过你的“果”！";//分享标题下描述。
	public static String downloadApp = "http://www.app-host.example";//分享地址链接
	
	/** 缓存文件路径全称 */
	public static String cacheDirPath = null;
	
	
}
