/*
 * Holds the SharedPreferences file name and the key strings under which the app stores values; as
 * interface fields they are implicitly constants. The strings themselves are what gets written to
 * storage. Changing a string leaves values already saved under the old string out of reach, while
 * renaming only a field does no harm.
 */
package com.solverex.seller.util;

/**
 * 存储在SharePreference中的各种key
 */
public interface SPKeys {
	
	/**
	 * 普通的保存在SharedPreference中的文件名
	 */
	public static final String PREF_FILE_COMMON = "ang_common";
	
	public static final String KEY_HAS_CASH_PSW = "key_has_cash_psw";
	public static final String KEY_HAS_DEALER_PERMISSION = "key_has_dealer_permission";

	/**
	 * token票据，一般为登录、注册时得到
	 */
	public static final String KEY_TOKEN = "key_token";
	/**
	 * 用户手机号
	 */
	public static final String KEY_USER_MOBILE = "key_user_mobile";
	/**
	 * 用户名
	 */
	public static final String KEY_USER_NICKNAME = "key_user_nickname";

	public static final String KEY_USER_SCORE = "key_user_score";
	/**
	 * 用户等级
	 */
	public static final String KEY_USER_RANK = "key_user_rank";
	/**
	 * 头像
	 */
	public static final String KEY_USER_HEAD = "key_user_head";

	/**
	 * KA商
	 */
	public static final String KEY_USER_ISKA = "KEY_USER_ISKA";
	
	/**
	 * 商户拥有的别名
	 */
	public static final String KEY_STORE_NAME = "KEY_STORE_NAME";
	/**
	 * 是否可编辑商户名称
	 */
	public static final String KEY_CAN_EDIT_STORE_NAME = "KEY_CAN_EDIT_STORE_NAME";

	/**
	 * 通讯录好友
	 */
	public static final String KEY_CONTACT = "key_contact_";

	/**
	 * 第一次使用应用
	 */
	public static final String KEY_FIRST_USE = "key_first_use";

	/**
	 * 是否在购物车中有关注
	 */
	public static final String KEY_CARE_COUNT = "key_care_count";
	
	/**
	 * 是否在购物车中有陪同
	 */
	public static final String KEY_ACCOMPANY_COUNT = "key_accompany_count";
	
	/**
	 * 是否有新的收藏
	 */
	public static final String KEY_COLLECTION_COUNT = "key_collection_count";
	
	public static final String KEY_USER_ROLE = "KEY_STORE_NAME";
	
	/**
	 * 上次登录用户的登录账号
	 */
	public static final String KEY_PRIVIOUS_LOGIN_ACCOUNT = "key_privious_login_account";


	/**
	 * DeviceUtils.getDeviceId stores its id under this key. Changing the string makes every
	 * install work out a new id, which may be a new random UUID.
	 */
	public static final String KES_DEVICE_ID = "KES_DEVICE_ID";
	
	/**
	 * 上次使用极光注册的device1token
	 */
	public static final String KEY_PRIVIOUS_JPUSH = "KEY_PRIVIOUS_JPUSH";
	
	
	public static final String COOKIE_KEYS = "cookie_keys";
	
	/**
	 * 在不登陆的情况下可扫描
	 */
	public static final String	KEY_SCAN_WITHOUT_LOGIN = "key_scan_without_login";

}
