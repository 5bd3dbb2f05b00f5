/*
 * Decodes a login reply, copying user, organisation, token and language fields into this object,
 * then spreading them to shared state. The team account list goes into AppSPConfigModule, the
 * OAuth token, secret and network id go into UserPrefs and RuntimeConfig, and the bound phone and
 * email go into UserPrefs. Identity fields go into the Me instance, which is then passed to
 * Me.putOpenInfo. Call setTeamAccount before decoding, because it decides whether the raw data
 * JSON is kept for getData.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版登录
 */
public class LoginResponse extends Response {

	private String oid;
	private String openId;// 用户ID
	  
	private String eid;// 网络ID
	private String bizId;// 用户在云之家标识
	private String name;// 名称 
	private String photoUrl;// 头像
	private String gender;// 性别
	private String token;
    
    
	private String orgId; // 组织Id
	private String companyName;//公司名称
    
	private String wbUserId;
	private String wbNetworkId;
	private String oauth_token;
    private String oauth_token_secret;
    private String bindPhone;
    private String bindEmail;
    //多语言
    private boolean enabledLanguage;//是否开启多语言
    private String currentLanguage;//当前语言环境
    private int partnerType;//用户类型
    private JSONArray teamAccount; //以邮箱登录的其所在企业相关信息
    /**
     * Set by the caller; when it is true, decodeBody does not keep the raw data text.
     */
    private boolean isTeamAccount;
    private String data;
    
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// Skips decoding when data is absent, JSON null or an empty string, which leaves every
		// field null and touches no shared state.
		if (!bodyJSON.isNull("data")
				&& !(bodyJSON.optString("data").length() == 0)) {
			JSONObject obj = bodyJSON.getJSONObject("data");
			//仅支持邮箱登录时，每个邮箱下面存在企业是多个的情况，是否,在登录成功后，去保存数据
			if(!isTeamAccount){
				// Stores the data object's JSON text, which getData returns.
				data = bodyJSON.getJSONObject("data").toString();
			}
			// optString returns an empty string for a missing key, so these fields become ""
			// rather than null. The keys oId, language, bindedPhone and bindedEmail differ from
			// the field names.
			token = obj.optString("token");
			orgId = obj.optString("orgId");
			oid = obj.optString("oId");
			openId = obj.optString("openId");
		 

			eid = obj.optString("eid");
			bizId = obj.optString("bizId");
			name = obj.optString("name");
			photoUrl = obj.optString("photoUrl");
			gender = obj.optString("gender");
			wbUserId =obj.optString("wbUserId");
			wbNetworkId = obj.optString("wbNetworkId");
			
			oauth_token=obj.optString("oauth_token");
            oauth_token_secret=obj.optString("oauth_token_secret");
            //多语言
            enabledLanguage = obj.optBoolean("enabledLanguage");
            currentLanguage = obj.optString("language");
            
		    partnerType = obj.optInt("partnerType");
		    //团队账户登录相关信息
		    teamAccount = obj.optJSONArray("teamAccount");
		    // A non-empty array is stored as its JSON text; a missing or empty one stores "",
		    // which overwrites any value from an earlier login.
		    if (teamAccount!=null&&teamAccount.length()>0) {
		    	
				AppSPConfigModule.getInstance().putString(DfineAction.SWITCH_TEAM_ACCOUNT, teamAccount.toString());
			}else {
				AppSPConfigModule.getInstance().putString(DfineAction.SWITCH_TEAM_ACCOUNT, "");
			}
			KLog.d("login", "NetworkId:" + wbNetworkId);
			// The same three values go to UserPrefs and to RuntimeConfig's temporary slots, so
			// both hold this login's credentials.
			UserPrefs.setTokenAndNetworkId(oauth_token,
					oauth_token_secret, wbNetworkId);
			RuntimeConfig.setTmpToken(oauth_token);
			RuntimeConfig.setTmpTokenSecret(oauth_token_secret);
			RuntimeConfig.setTmpNetwork(wbNetworkId);
			
			bindPhone = obj.optString("bindedPhone");
			bindEmail = obj.optString("bindedEmail");
			companyName = obj.optString("companyName");
			UserPrefs.setBindPhoneAndEmail(bindPhone, bindEmail);

			// Updates the instance returned by Me.get(), writing eid to both open_eid and gNo,
			// then passes it to Me.putOpenInfo.
			Me me = Me.get();
			me.openId = openId;
			me.oId = oid;
			me.open_eid = eid;
			me.gNo = eid;
			me.open_bizId = bizId;
			me.open_name = name;
			me.open_photoUrl = photoUrl;
			me.open_gender = gender;
			me.companyName = companyName;

			Me.putOpenInfo(me);
		}
	}

	

	public String getBizId() {
		return bizId;
	}

	public String getName() {
		return name;
	}

 

	public String getGender() {
		return gender;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Replaces the token decoded from the reply.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public int getPartnerType() {
		return partnerType;
	}

	public String getEid() {
		return eid;
	}

 
	public String getPhotoUrl() {
		return photoUrl;
	}

	 
	public String getOpenId() {
		return openId;
	}

	public String getOid() {
		return oid;
	}

	
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	 
	 
	public void setEid(String eid) {
		this.eid = eid;
	}

	
	 
	public String getOrgId() {
		return orgId;
	}

	public String getCompanyName() {
		return companyName;
	}

 

	public boolean isEnabledLanguage() {
		return enabledLanguage;
	}



	public void setEnabledLanguage(boolean enabledLanguage) {
		this.enabledLanguage = enabledLanguage;
	}



	public String getCurrentLanguage() {
		return currentLanguage;
	}



	public boolean isTeamAccount() {
		return isTeamAccount;
	}



	public void setTeamAccount(boolean isTeamAccount) {
		this.isTeamAccount = isTeamAccount;
	}



	public String getData() {
		return data;
	}



	public void setData(String data) {
		this.data = data;
	}

}
