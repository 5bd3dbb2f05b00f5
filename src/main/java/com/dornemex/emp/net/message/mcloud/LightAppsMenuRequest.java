/*
 * Builds a request for GetLightAppsParamURL.action with type 2 and sends mid, appids and urlParam
 * as parameters; call the setters before getParams runs, or those fields are still null when the
 * pairs are built.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**获取新菜单IDS
 */
public class LightAppsMenuRequest extends Request{
	
	private String mid;
	private String appids;
	private String openToken;
	private String urlParam;
	
	@Override
	public Pair[] getParams() {
		return Pair.p("mid", mid).p("appids", appids).p("urlParam", urlParam).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "GetLightAppsParamURL.action");

	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setAppids(String appids) {
		this.appids = appids;
	}

	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}

	public void setUrlParam(String urlParam) {
		this.urlParam = urlParam;
	}

	
}
