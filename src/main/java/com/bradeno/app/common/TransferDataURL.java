/*
 * Collects the server endpoint addresses the app loads and builds query strings for them. All the
 * addresses are absolute except the 404 path. getParams walks a parameter map and percent-encodes
 * each key and value with Uri.encode. It joins them as key=value pairs separated by '&' and puts
 * '?' in front. loginBackURL is the only field that can change at runtime.
 */
package com.bradeno.app.common;

import android.net.Uri;

import java.util.Map;

/**
 * 移动端接口url
 */
public class TransferDataURL {
	
	/**
	 * Base address with a trailing slash. APP_INDEX holds the same value, and every other absolute
	 * endpoint below begins with it.
	 */
	public static final String mainURL="http://www.app-host.example/";
	public static final String lhtURL="http://www.app-host.example//h5app/index/list_banner.shtml";
	public static final String loginURL="http://www.app-host.example//h5app/login/go_lg.shtml";
	/**
	 * Starts as null. Unlike every other field here, it is neither final nor initialized, so its
	 * value is set at runtime.
	 */
	public static String loginBackURL;//登录后返回
	public static final String indexDataURL="http://www.app-host.example//h5app/index/sp_list.shtml";
	/**
	 * This and imgLoadListURL end with a slash, so a file name is concatenated straight onto them.
	 */
	public static final String imgLoadURL="http://www.app-host.example//upload/file/";
	public static final String imgLoadListURL="http://www.app-host.example//upload/list_img/";
	public static final String areaDataURL="http://www.app-host.example//h5app/index/list_sp_area/all";
	public static final String detailImgList="http://www.app-host.example//h5app/index/detail_img_list.shtml";
	public static final String buyerURL="http://www.app-host.example//h5app/index/buy_list.shtml";
	public static final String saleDetailURL="http://www.app-host.example//h5app/index/detail.shtml";
	public static final String buyDetailURL="http://www.app-host.example//h5app/index/detail_buy.shtml";
	public static final String msgCountURL="http://www.app-host.example//h5app/chat/chat_notread.shtml";
	public static final String registerURL="http://www.app-host.example//h5app/register.jsp";
	public static final String paraList="http://www.app-host.example//h5app/para/list";
	public static final String validCodeURL="http://www.app-host.example//h5app/login/randcode.shtml";
	public static final String forgetPwdURL="http://www.app-host.example//h5app/forget_pwd.jsp";
	public static final String fbURL="http://www.app-host.example//h5app/release_type.jsp";
	/**
	 * This constant already carries a query, as do vipTJURL and yxcTJURL. Extra parameters for
	 * them must start with '&', not the leading '?' that getParams emits.
	 */
	public static final String msgURL="http://www.app-host.example//h5app/user_list.jsp?type=1";
	public static final String zxURL="http://www.app-host.example//h5app/infomation.jsp";
	public static final String searchURL="http://www.app-host.example//h5app/search.jsp";
	public static final String rzServiceURL="http://www.app-host.example//h5app/rongzi.jsp";
	public static final String vipTJURL="http://www.app-host.example//h5app/member_recommend.jsp?type=1";
	public static final String yxcTJURL="http://www.app-host.example//h5app/member_recommend.jsp?type=2";
	public static final String myURL="http://www.app-host.example//h5app/my.jsp";
	public static final String qzURL="http://www.app-host.example//h5app/quanzi.jsp";
	
	public final static String LOGIN = "http://www.app-host.example//login"; //登陆
	public final static String LOGINOUT = "http://www.app-host.example//login/out";// 退出

	public static final String APP_MY = "http://www.app-host.example//appn/myIndex"; //我的
	public static final String APP_INDEX = "http://www.app-host.example/"; //首页
	public static final String APP_FIND = "http://www.app-host.example//app/findPage"; //发现
	public static final String APP_CLASSIFY = "http://www.app-host.example//app/classify-gp"; //分类

	public static final String DOWNLOAD_APP_URL = "http://www.app-host.example//app/chemChina_App"; //下载app
	public static final String VALIDCODE_URL = "http://www.app-host.example//app/getYzmForIos"; //获取验证码
	public static final String SETTING_THMM = "http://www.app-host.example//app/set-billpwd"; //设置提付密码
	public static final String GERUSERINFO = "http://www.app-host.example//appn/getUserInfo";// 获取个人信息
	public static final String GERUSERINFO2 = "http://www.app-host.example//app/getUserInfo";// getUserInfo
	public static final String HELP_LIST = "http://www.app-host.example//app/help_detailed"; //help_detailed
	public static final String UPDATE_USERINFO = "http://www.app-host.example//appn/modifyUserInfo";// 更新个人信息
	public static final String MODIFY_PWD = "http://www.app-host.example//appn/modifyPwd";// 修改密码
	public static final String MODIFY_PWD_BYMV = "http://www.app-host.example//appn/modefiyPassWord";// 通过手机修改密码
	public static final String MODIFY_LXFS_BYMV = "http://www.app-host.example//appn/modefiyPhonde";// 通过手机修改联系电话
	/**
	 * Ends at "productId=", so the id is concatenated directly. Nothing here encodes it, so it
	 * must already be URL-safe.
	 */
	public static final String SHARE_PRODUCT_DETAIL_URL ="http://www.app-host.example//app/enterproshow?productId="; //产品详情页面分享地址
	/**
	 * Fixes status=02 and ends at "auId=", so only the id is appended.
	 */
	public static final String SHARE_PRODUCT_JJDT_DETAIL_URL ="http://www.app-host.example//app/enterjjshow?status=02&auId="; //产品详情-居间贴列表share地址

	/**
	 * A path only, with no host, so it has to be resolved against a base address before loading.
	 */
	public static final String HTML_404 = "/app/help/404"; //404页面


	/**
	 * 拼接url地址
	 * @param params 请求参数
	 * @return ?params....
	 */
	public static String getParams(Map<String, String> params)
	{
		// Starts with '?' so that the final one-character delete removes it when no pair is
		// appended.
		StringBuilder paramBuffer = new StringBuilder("?");

		// A null or empty map skips the loop and leaves just "?". The delete then turns this into
		// an empty string.
		if (params != null && !params.isEmpty())
		{
			// Pair order follows the map's iteration order. A HashMap gives no fixed order, while
			// a LinkedHashMap keeps insertion order.
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				// Every pair ends in '&', so the buffer always finishes with one extra character.
				// Uri.encode escapes characters such as '&', '=' and spaces, so they cannot break
				// the pairs.
				paramBuffer.append(Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()) + "&");
			}
		}

		// 去掉末尾多余的"&"，无参数时去掉"?"
		paramBuffer.delete(paramBuffer.length() - 1, paramBuffer.length());

		// Example: {page=2, q=a b} becomes ?page=2&q=a%20b& before the delete and ?page=2&q=a%20b
		// after it, with pair order set by the map.
		return paramBuffer.toString();
	}

}
