/*
 * Lists every native call a light app can make through the JS bridge, one method per call, and
 * every method has the same shape. Each method takes the call's request and a response object and
 * returns void, so any result travels back only through the response. Implementations decide for
 * each call whether to fill the response themselves or pass the pair on to the host the request
 * points at. Only getPersonInfo, getNetworkType and setWebViewTitle declare checked exceptions, so
 * a caller that dispatches by method must be ready for those three to throw.
 */
package com.dornemex.xuntong.lightapp.runtime;

/**
 * The provider in this document answers getPersonInfo and getNetworkType itself and reaches the
 * other calls through the request's context, except the three cloud-app calls, which go to the
 * request's cloud-app fragment.
 */
public interface XuntongJSBridge
{
	void fetchAvatar(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void chat(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void personInfo(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void gotoApp(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void gotoShare(final LightAppNativeRequest req, final LightAppNativeResponse resp);
	
	void showNavigationBar(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void hideNavigationBar(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void phoneCall(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void gotoChat(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void gotoSwitchCompany(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void disableUseWideViewPort(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void close(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectPerson(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void joinCompany(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	/**
	 * The provider routes this to the context method spelled WeChatShare, with a capital W, so a
	 * rename on either side has to keep that pairing.
	 */
	void weChatShare(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void closeWebView(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void localFunction(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	/**
	 * Declared throws Exception so that JSONObject.put failures while the profile is being
	 * assembled reach the caller instead of being swallowed.
	 */
	void getPersonInfo(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception;

	void getNetworkType(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception;

	void selectFile(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void showFile(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void scanQRCode(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectOrg(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectPic(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectPersons(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectDepts(final LightAppNativeRequest req, final LightAppNativeResponse resp);
	
	void getCurrentPosition(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getCurrentLatLon(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void quitCompany(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getLocation(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void gotoMyFile(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void createPop(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void closePop(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getPersonDepartment(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void selectLocation(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getAdminOpenId(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void setWebViewTitleBar(final LightAppNativeRequest req, final LightAppNativeResponse resp);
	
	/**
	 * Although declared throws Exception, the provider does its work inside a runnable and catches
	 * the JSONException there, so a missing title never reaches this caller.
	 */
	void setWebViewTitle(final LightAppNativeRequest req, final LightAppNativeResponse resp) throws Exception;
	
	void hideWebViewTitle(final LightAppNativeRequest req, final LightAppNativeResponse resp);
	
	void showOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp);
	
	void hideOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void defback(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void setDepartmentHeader(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	/**
	 * This call and the next two are served in the provider by req.getCloudAppFragment(), not
	 * req.getContext(), so the request must carry that fragment.
	 */
	void getExistApps(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void addCloudApp(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void openCloudAPP(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void previewImage(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getMessageByMsgId(final LightAppNativeRequest req, final LightAppNativeResponse resp);

	void getPhoneInfo(final LightAppNativeRequest req, final LightAppNativeResponse resp);
}
