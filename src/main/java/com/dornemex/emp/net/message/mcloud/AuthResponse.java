/*
 * Decodes the body of an authentication reply into the nested holder that matches the reply's
 * error code and leaves the other holders null. On success it also reads optional switches from
 * the params object, with defaults, and pushes several of them into AppPrefs, AutoLoadManager and
 * ShareManager, so decoding has effects beyond this object. When the stored urgent-control value
 * changes, it broadcasts the logout action from DfineAction through the shell context. The nested
 * classes are plain data holders that callers read after decoding.
 */
package com.dornemex.emp.net.message.mcloud;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ShareManager;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取微云鉴权
 */
public class AuthResponse extends Response {

	/**
	 * decodeBody compares these error codes with getErrorCode(); 0 means success. A code with no
	 * case there, such as ERROR_BIND, decodes nothing.
	 */
	public static final int ERROR_VERSION_LIMIT = 2;
	public static final int ERROR_DEVICE_STATUS = 3;
	public static final int ERROR_USER_WHITE_LIST = 4;
	public static final int ERROR_LICENCE = 5;
	public static final int ERROR_BIND = 6;
	public static final int ERROR_TOS = 7;

	/**
	 * licencePolicy：开启
	 */
	public static final int LICENCE_OPEN = 1;
	/**
	 * licencePolicy：未开启，客户未申请
	 */
	public static final int LICENCE_APPLY = 2;

	/**
	 * A decode sets at most one of these holders, the one for the current error code, so callers
	 * must check the code or test for null before reading them.
	 */
	public CODE_SUCCESS code_success;
	public ERROR_VERSION_LIMIT error_version_limit;
	public ERROR_DEVICE_STATUS error_device_status;
	public ERROR_LICENCE error_licence;
	public ERROR_TOS error_tos;

	/**
	 * 响应码：错误码：0
	 */
	public static class CODE_SUCCESS {
		/**
		 * 欢迎语
		 */
		public String welcome;
		/**
		 * 图片地址
		 */
		public String url;
		/**
		 * 验证码
		 */
		public int security;
		/**
		 * 公司名称
		 */
		public String customerName;
		/**
		 * access_token
		 */
		public String authToken;
		/**
		 * 微云需下载资源部分
		 */
		public JSONObject params;
		/**
		 * 应用ID，EIP用到，微云放到业务里的EIP里，跟微云无关
		 */
		public int appId;
		/**
		 * 账号
		 */
		public String loginUser;
		
		/**
		 * 服务器实例名称
		 */
		public String instanceName;
		
		/**
		 * 国际版新的开关策略 是否关闭邀请
		 */
		public String invitation;

		/**
		 * 国际版新的开关策略 按钮开关
		 */
		public String bosstalkshow;
		/**
		 * 自定义按钮具体的开关，1 代表隐藏 0 代表显示 例如： {partbtn:1，respbtn:1，calendarbtn:1}
		 */
		public String funcSwitch;
		/**
		 * 是否默认隐藏手机号,1-隐藏，0-不隐藏
		 */
		public String isDefaultHidePhone;
		/**
		 * 是否启用一体化模式,1-启用，0-不启用
		 */
		public String isIntergrationMode;
		
		/**
		 * Read from params, with "0" when the key is absent.
		 */
		public String isInviteApprove;
		/**
		 * 是否支持非移动端的人 1-支持 0-不支持
		 */
		public String supportNotMobile;
		
		/**
		 * 是否开启分等级组织树形结构,1-开启，0-不开启
		 */
		public int isNetworkOrgTreeInfo;
		
		/**
		 * Read with optString and no default, so a missing key leaves an empty string rather than
		 * null.
		 */
		public String contactStyle;
		
		public String attachViewUrl;
		
		/**
		 * WPS是否开启在线模式
		 */
		public String wpsOpenMode;
		/**
		 * WPS安装包地址
		 */
		public String wpsApkUrl;

		/**
		 * 是否开启手势密码, 1-开启, 0-不开启
		 */
		public String openGesturePassword = "0";
		/**
		 * 群聊是否开启实时语音长按说话功能,0为不开启，1为开启
		 */
		public String groupTalk = "0";
		
		/**
		 * 是否开启水印功能, 1-开启, 0-不开启
		 */
		public String waterMarkVisibal = "0";
		/**
		 * 消息可撤回的时间限制(-1 表示不设此值)
		 */
		public int canCancelMsgMin;
		
		/*充许下载文件格式*/
		public String appAllowedDownloadFileExt;
		
		/*是否限制被转发*/
		public String limitMobileShare;
		/*是否启动长连接心跳机制,0为不开启，1为开启*/
		public String longConnEnable;
		/**
		 * 自定义按钮ID
		 */
		public String customButtonAppID;
		
		/**声网视频的标识ID*/
		public String agoraVendorid;
		/**声网视频的标识Key*/
		public String agoraSignKey;
		/**未读消息列表中的重要应用id*/
		public String importantAppID;
		/**后台控制开关*/
		public String urgentController;
		/**文件共享模块,0为关闭 1 为开启*/
		public String fileShareEnable;
		/**应用商店地址**/
		public String appStoreUrl;
		/**最大上传文件大小**/
		public int fileUploadMaxSize;
		/**是否显示群人数**/
		public String isShowPersonCount;
		/**OEC系统访问接口**/
		public String oecAccessAddress;
	}

	/**
	 * A code and description pair parsed from each element of the instructions array; code is
	 * compared with DATA_ERASE or KICK_OUT. It implements Serializable so that an
	 * ERROR_DEVICE_STATUS holding a list of them can be serialized too.
	 */
	public static class Instruction implements Serializable {
		public static final int DATA_ERASE = 1;
		public static final int KICK_OUT = 2;

		public int code;
		public String desc;

		public Instruction(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
	}

	/**
	 * 版本限制
	 */
	public static class ERROR_VERSION_LIMIT {
		/**
		 * 新版本号
		 */
		public String newVersion;
	}

	/**
	 * 设备状态错误
	 */
	public static class ERROR_DEVICE_STATUS implements Serializable {
		/**
		 * 错误描述
		 */
		public String desc;
		/**
		 * Starts empty, so an empty instructions array yields an empty list, never null.
		 */
		public List<Instruction> instructions = new LinkedList<AuthResponse.Instruction>();
	}

	/**
	 * License错误
	 */
	public static class ERROR_LICENCE {
		/**
		 * 开通License的地址
		 */
		public String url;
		/**
		 * 账号
		 */
		public String loginUser;
		
		/**
		 * 标识代token
		 */
		public String opToken;
		
		/**
		 * 授权时间
		 */
		
		public String authTime;
		
		/**
		 * 当licencePolicy为1时，表示开启后台申请
		 * 当licencePolicy为2时，表示未开启后台申请，由管理员在云之家进行申请   
		 */
		public int licencePolicy;
		
	}

	/**
	 * 服务条款
	 */
	public static class ERROR_TOS {
		/**
		 * 是否签字
		 */
		public int signed;
	}

	/**
	 * Runs only when data is present and not JSON null; otherwise every holder stays null.
	 * Required keys are read with getString, getInt or getJSONObject, which throw JSONException
	 * when a key is missing, so a partial body stops decoding and the exception reaches the
	 * caller.
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if (!bodyJSON.isNull("data")) {
			JSONObject data = bodyJSON.getJSONObject("data");
			switch (getErrorCode()) {
			case 0:
				code_success = new CODE_SUCCESS();
				// If any of these required keys is missing, decoding throws before the settings
				// below are written, so no preferences change for a malformed success body.
				code_success.welcome = data.getString("welcome");
				code_success.url = data.getString("url");
				code_success.security = data.getInt("security");
				code_success.customerName = data.getString("customerName");
				code_success.authToken = data.getString("authToken");
				code_success.params = data.getJSONObject("params");
				code_success.appId = data.getInt("appId");
				code_success.loginUser = data.getString("loginUser");
				code_success.instanceName = data.getString("instanceName");
				// Kept in a local and copied into code_success only at the end of the success
				// branch.
				String invitation = "2";
				JSONObject params = data.getJSONObject("params");
				if (params != null) {
					invitation = AuthResponse.getString(params, "invitation");
					code_success.bosstalkshow = AuthResponse.getString(params, "bosstalkshow");
					code_success.funcSwitch = AuthResponse.getString(params, "funcswitch");
					// optString and optInt return the given default when a key is absent. For
					// example, a missing isDefaultHidePhone gives "0", while isNetworkOrgTreeInfo
					// defaults to 1 and so turns the tree on at the AppPrefs call below.
					code_success.isDefaultHidePhone = params.optString("isDefaultHidePhone", "0");
					code_success.isIntergrationMode = params.optString("isIntergrationMode", "0");
					code_success.isInviteApprove = params.optString("isInviteApprove", "0");
					code_success.supportNotMobile= params.optString("supportNotMobile", "0");
					code_success.contactStyle = params.optString("contactStyle");
					code_success.isNetworkOrgTreeInfo = params.optInt("isNetworkOrgTreeInfo", 1);
					code_success.attachViewUrl = params.optString("attachViewUrl");
					code_success.wpsOpenMode = params.optString("wpsOpenMode", "0");
					code_success.openGesturePassword = params.optString("openGesturePassword", "0");
					// JSON key names do not always match field names. openWaterMark fills
					// waterMarkVisibal, and vendorid and signkey fill the agora fields. Keys such
					// as CustomButtonAppID, UrgentController, appstoreurl and OECAccessAddress
					// must keep their exact case.
					code_success.waterMarkVisibal = params.optString("openWaterMark", "0");
					// Becomes -1 when the key is absent, which the field comment defines as the
					// value not being set.
					code_success.canCancelMsgMin = params.optInt("canCancelMsgMin", -1);
					code_success.appAllowedDownloadFileExt = params.optString("appAllowedDownloadFileExt");
					code_success.limitMobileShare = params.optString("limitMobileShare");
					code_success.wpsApkUrl = params.optString("wpsApkUrl");
					code_success.longConnEnable = params.optString("longConnEnable","0");
					code_success.customButtonAppID= params.optString("CustomButtonAppID", "");
					code_success.groupTalk = params.optString("groupTalk", "0");
					code_success.agoraVendorid=params.optString("vendorid", "");
					code_success.agoraSignKey=params.optString("signkey", "");
					code_success.importantAppID=params.optString("importantAppID");
					code_success.urgentController=params.optString("UrgentController");
					code_success.fileShareEnable=params.optString("fileShareEnable","0");
					code_success.appStoreUrl=params.optString("appstoreurl");
					// optInt with no default returns 0 when the key is missing.
					code_success.fileUploadMaxSize=params.optInt("fileUploadMaxSize");
					code_success.isShowPersonCount=params.optString("isShowPersonCount","0");
					code_success.oecAccessAddress = params.optString("OECAccessAddress");
				}
				
				// The gesture password counts as on for any value other than "0", while file
				// sharing below is on only for exactly "1"; for example, "2" turns the first on
				// and the second off.
				AppPrefs.setIsopenGesturePassword(!code_success.openGesturePassword.equals("0"));
				AutoLoadManager.getInstance().setAgora(code_success.agoraVendorid, code_success.agoraSignKey);
				ShareManager.shareEnabled = "1".equals(code_success.fileShareEnable);
				AppPrefs.setIsNetworkOrgTreeInfo(code_success.isNetworkOrgTreeInfo == 1 ? true
						: false);
				AppPrefs.setWaterMarkVisibal(code_success.waterMarkVisibal);
				AppPrefs.setFileUploadMaxSize(code_success.fileUploadMaxSize);
				// Compares the stored urgent-control value with the new one. If the stored value
				// is "1" and the new one is "0", the new value is saved and a logout broadcast is
				// sent. If nothing is stored yet, as on a first login, the value is only saved and
				// no broadcast is sent.
				String tempSetting =AppPrefs.getUrgentControlle();
				Log.v("Nineteen1:",tempSetting);
				Log.v("Nineteen2:",code_success.urgentController);
				// 后台控制开关变化时退出登录
				if(tempSetting!=null&&!"".equals(tempSetting)&&!tempSetting.equals(code_success.urgentController)){
					AppPrefs.setUrgentControlle(code_success.urgentController);
					Intent intent = new Intent(
							DfineAction.eclite_user_logout_inweb);
					ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
					Context mBase = shellContext.getContext();
					mBase.sendBroadcast(intent);
				}
				// Saved on every successful decode, so the next comparison uses this reply's
				// value.
				AppPrefs.setUrgentControlle(code_success.urgentController);
				AppPrefs.setOECAccessAddress(code_success.oecAccessAddress);
				AutoLoadManager.getInstance().setCloudAppConfig(code_success.appStoreUrl);
				code_success.invitation = invitation;
				break;
			case ERROR_VERSION_LIMIT:
				error_version_limit = new ERROR_VERSION_LIMIT();
				error_version_limit.newVersion = data.getString("newVersion");
				break;
			case ERROR_DEVICE_STATUS:
				// Each element of instructions becomes one Instruction, in array order, and each
				// element must have code and desc or decoding throws.
				error_device_status = new ERROR_DEVICE_STATUS();
				error_device_status.desc = data.getString("desc");
				JSONArray arr = data.getJSONArray("instructions");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject ins = arr.getJSONObject(i);
					error_device_status.instructions
							.add(new Instruction(ins.getInt("code"), ins
									.getString("desc")));
				}
				break;
			case ERROR_LICENCE:
				// url, loginUser and licencePolicy are required. authTime and opToken are read
				// only when present and otherwise stay null. licencePolicy is compared with
				// LICENCE_OPEN or LICENCE_APPLY.
				error_licence = new ERROR_LICENCE();
				error_licence.url = data.getString("url");
				error_licence.loginUser = data.getString("loginUser");
				if(data.has("authTime")){
					error_licence.authTime = data.getString("authTime");
				}
				if(data.has("opToken")){
					error_licence.opToken = data.getString("opToken");
				}
				error_licence.licencePolicy = data.getInt("licencePolicy");
				
				break;
			case ERROR_TOS:
				error_tos = new ERROR_TOS();
				error_tos.signed = data.getInt("signed");
				break;
			}
		}
	}
}
