/*
 * Holds app-wide string constants used as Intent actions and as keys for stored or passed values,
 * plus a few mutable static fields that any class can read or change for the life of the process.
 * In the code shown, AuthResponse broadcasts eclite_user_logout_inweb and LoginResponse writes
 * under SWITCH_TEAM_ACCOUNT. Other constants are matched by code elsewhere, so a value must stay
 * the same for sender and receiver, or for writer and reader.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 常量配置
 */
public class DfineAction {
	/**
	 * The com.dornemex.xt.* values share one prefix, and an Intent receiver registered for one of
	 * them matches only the exact text, so editing a value cuts off its listeners.
	 */
	public static final String eclite_tab_group_list_clrean = "com.dornemex.xt.group_list_clrean";
	public static final String eclite_tab_group_list_ref = "com.dornemex.xt.tab_group_list_ref";
	public static final String eclite_tab_home_finish = "com.dornemex.xt.home_finish";
	public static final String eclite_tab_count = "com.dornemex.xt.tab_count_falg";
	/* login succeed */
	public static final String eclite_login_succeed = "com.dornemex.xt.login_succeed";
	/* bind reg succeed */
	public static final String eclite_bind_reg_succeed = "com.dornemex.xt.bind_succeed";
	/* home load message succeed */
	public static final String eclite_home_load_message_succeed = "com.dornemex.xt.load_message_suc";
	/* chatactivity close */
	public static final String eclite_chatactivity_close = "com.dornemex.xt.chatactivity_close";
	/* 退出登录 */
	public static final String eclite_user_logout_inweb = "com.dornemex.xt.user.logout";
	/* 刷新 应用页面 */
	public static final String eclite_tab_app_ref = "com.dornemex.xt.local_app";
	/* 刷新联系人页面 */
	public static final String eclite_tab_contact_ref = "com.dornemex.xt.recent_contacts";

	/* quick login failed */
	public static final String eclite_quick_login_failed = "com.dornemex.xt.quick_login_failed";
	/* net state */
	public static final String eclite_net_state = "com.dornemex.xt.net_state";
	/* First Local */
	public static final String FIRST_LOCAL = "installed_app_first_local";
	/* 登录类型 */
	public static final String LOGIN_MODE = "login_mode";
	/* 分享到圈子 */
	public static final String LIGHT_APP_SHARE = "light_app_share";
	/**
	 * Key constants like this are matched by their string value, not by the field name. Renaming
	 * the field is harmless, but changing the text loses anything stored under the old key.
	 */
	public static final String LIGHT_APP_SHARE_CHAT = "light_app_share_chat";

	/**
	 * An action string. The MELVENIX_PUSH_* names that follow are keys.
	 */
	public static final String MELVENIX_PUSH_SWITCH = "com.melvenix.android.ui.push.action";
	public static final String MELVENIX_PUSH_TYPE = "melvenix_push_type";
	public static final String MELVENIX_PUSH_PORT = "melvenix_push_port";
	public static final String MELVENIX_PUSH_NUMBER = "melvenix_push_number";
	public static final String MELVENIX_PUSH_USE_DEVICETOKEN = "use_deviceToken";
	public static final String MELVENIX_PUSH_DEVICETOKEN = "deviceToken";
	public static final String ACTION_NETWORK_CONNECTED = "com.dornemex.network.connect.success";

	public static final String MELVENIX_PUSH_TEAM_INFO = "team_push_info";

	/**
	 * 是否成功加入常用应用
	 */
	public static final String APP_CAN_ADDED_KEY = "app_can_added_key";

	/**
	 * wpsoffice 是否应该更新
	 */
	public static final String APP_CONFIG_IS_UPDATE_VALUE = "app_config_is_update_value";

	/* 最常访问设置了位置和时间设置 */
	public static final String IS_SETTED_LOCATIONS_AND_TIME_KEY = "is_setted_locations_and_time_key";

	/**
	 * 切换公司用的
	 */
	public static final String SWITCH_COMPANY_LIST = "switch_company_list";
	public static final String SWITCH_COMPANY_LIST_UNCOUNT = "switch_company_list_uncount";
	public static final String SWITCH_COMPANY_CURRENT = "switch_company_current";
	/**
	 * LoginResponse stores the teamAccount JSON array text under this key, or an empty string when
	 * the array is missing or empty.
	 */
	public static final String SWITCH_TEAM_ACCOUNT = "switch_team_account";

	/**
	 * 保存最後登錄的人的ＩＤ
	 */
	public static final String LOGIN_PERSONID_LIST = "Login_Personid_list";

	/**
	 * 常用联系人等数据
	 */
	public static final String LOGIN_EID_DATA = "login_eid_data";
	/**
	 * The value is login_eid_da, which is not the field name in lower case, so lookups must use
	 * this constant rather than retyping the text.
	 */
	public static final String LOGIN_EID_NAME = "login_eid_da";
	public static final String LOGIN_USER_NAME = "login_user_name";
	public static final String LOGIN_EID_3GNO = "login_eid_3gno";

	/* 发送状态，判断是否重试发送 */
	public static Set<String> sendingMsgIds = new HashSet<String>();

	/**
	 * A mutable static counter shared by the whole process; it starts at 0 each time the class
	 * loads.
	 */
	public static int one_contacts_activity = 0;

	public static int one_app_activity = 0;
	/*是否启动心语*/
	public static final String APP_CONFIG_MYSIGN_ENABLE = "mySignEnable";
	/**
	 * These config keys use camelCase, unlike the snake_case keys above; keep the exact case,
	 * because string lookups are case-sensitive.
	 */
	public static final String APP_CONFIG_MYSIGN_APPID = "mySignAppID";
	public static final String APP_CONFIG_GROUPMANAGE_APPID = "groupManageAppID";

	public static final String APP_CONFIG_NOVICEMODE = "noviceMode";

	public static final String APP_CONFIG_ASSISTANT_PUBACCID = "assistantPubAccID";

	// 开放用户标识
	public static String currentOpenId = "";
	// 个人标识
	public static String currentPersonId = "";
	public static final String DFINE_TODOMSG_STATUS_CHANGE = "dfine_todomsg_status_changed";
	public static final String TODOMSG_UNREAD_STATUAS = "todomsg_unread_status_note";

	/**
	 * 插入数据库时是否可以立即返回
	 */
	public static boolean insertEnable = true;

	// 状态查看模式
	public static final String melvenix_status_mode_reply = "melvenix.status.mode.reply";

	/**
	 * 默认情况下全选的最大数量
	 */
	public static int SELECTMAX_COUNT = 50;

}
