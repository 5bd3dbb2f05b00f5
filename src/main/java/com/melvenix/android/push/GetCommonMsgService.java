/*
 * Handles one server push message per intent on the IntentService worker thread. The "message"
 * extra is parsed as JSON, and its "cmd" field selects a branch; many branches pass lastUpdateTime
 * and other fields to ActivityLauncher or a manager. The auth-failure, kick-out and clearData
 * branches also stop push, broadcast a logout or wipe caches. A missing or empty message or cmd
 * does nothing, and an exception thrown while parsing or handling is logged through
 * PushControl.log.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dornemex.eas.eclite.service.GroupEventManager;
import com.melvenix.android.domain.GroupMessage;
import com.melvenix.android.event.LightAppUpdateEvent;
import com.melvenix.android.service.UserSession;
import com.melvenix.android.ui.agvoice.AgoraPushManager;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.BusUtils;
import com.dornemex.eas.eclite.db.helper.DatabaseHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.StringHelper;
import com.dornemex.emp.app.EmpAppHelper;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonMsgService extends IntentService {

	public GetCommonMsgService() {
		// The name given to the superclass names the worker thread that runs onHandleIntent.
		super("com.melvenix.android.push.GetCommonMsgService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			String message = intent.getStringExtra("message");
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject object = new JSONObject(message);
					String cmd = object.optString("cmd");
					String lastUpdateTime = null;
					if (!TextUtils.isEmpty(cmd)) {
						// optString never returns null, so the compareTo calls below always have a
						// non-null receiver.
						lastUpdateTime = object.optString("lastUpdateTime");

						if ("extMessage".equals(cmd)
								|| "extMessageRead".equals(cmd)) {

						} else if ("message".equals(cmd)) {
							// A group's message: the new-message notice, and that of the meeting started
							// in it, once per call.
							GroupEventManager.noticeNewMessage(object.optString("groupId"));
							new AgoraPushManager(getApplicationContext()).notify(new GroupMessage(object.optString("groupId")));
						} else if ("messageRead".equals(cmd)) {
							ActivityLauncher.onMessageRead(null, lastUpdateTime);

						} else if ("todomessageDel".equals(cmd)) {
							ActivityLauncher.onTodoMessageDeleted(null, lastUpdateTime);
						} else if ("addressbook".equals(cmd)) {
							// The address book is refreshed only when shouldUpdateAddressBook
							// accepts lastUpdateTime.
							if (ActivityLauncher.shouldUpdateAddressBook(this, lastUpdateTime)) {
								ActivityLauncher.updateAddressBook(this);
							}
						} else if ("mCloudParam".equals(cmd)) {
							ActivityLauncher.onCloudParamChanged(null, lastUpdateTime);
						} else if ("pubAcctChange".equals(cmd)) {
							String pubAcctIds = object.optString("pubAcctIds");
							ActivityLauncher.onPubAcctChanged(
									this, lastUpdateTime, pubAcctIds);
						} else if ("appSub".equals(cmd)) {
						} else if ("exitGroup".equals(cmd)) {
							boolean isDissolve = object
									.optBoolean("isDissolve");
							ActivityLauncher.onExitGroup(lastUpdateTime, isDissolve);
						} else if ("exitExtGroup".equals(cmd)) {

						} else if ("extSystemMsg".equals(cmd)) {
							JSONArray arrayMsg = object
									.optJSONArray("msgFromSystem");
							// Items that are not objects, or that lack a system name or a msg
							// object, are skipped and the loop moves on to the next item.
							if (arrayMsg != null && arrayMsg.length() > 0) {
								for (int i = 0; i < arrayMsg.length(); i++) {
									JSONObject itemJson = arrayMsg
											.optJSONObject(i);
									if (itemJson == null) {
										continue;
									}
									String system = itemJson
											.optString("system");

									JSONObject msgJson = itemJson
											.optJSONObject("msg");
									if (TextUtils.isEmpty(system)
											|| msgJson == null) {
										continue;
									}
									if (system.equals("pub")) {

									} else if (system.equals("open")) {
										String extContact_change_updateTime = msgJson
												.optString("extContact_change_updateTime");
										String userNetworkChangeNotice = msgJson
												.optString("userNetworkChangeNotice");
										if (!StringHelper
												.isBlank(userNetworkChangeNotice)) {

										}
									} else if (system.equals("open_ext_apply")) {
										msgJson.optInt("extContact_apply_change_number");
									} else if (system.equals("todo")) {
										msgJson.optLong("updatetime");
									} else if (system.equals("application")) {
										// The application entry's company_opened_updatetime is
										// read as a long, 0 when absent, and written to the debug
										// log.
										long company_opened_updatetime = msgJson
												.optLong("company_opened_updatetime");
										Log.d("GetCommonMsgService",
												company_opened_updatetime + "");
									}
								}

							}
						} else if ("auth".equals(cmd)) {
							// optBoolean gives false for a missing success flag, so an auth
							// message without that flag is handled as a failure.
							boolean success = object.optBoolean("success");
							if (!success) {
								boolean erase = false;
								JSONObject json = object
										.optJSONObject("data");
								if (json != null) {
									erase = json.optBoolean("erase");
								}
								String error = object.optString("error");
								// Without data.erase, the client is marked unauthorized, push
								// status is stopped and the home activity is told the error. With
								// erase set, onAuthErased gets the error instead. In both cases
								// the push service and its alarms are stopped afterwards.
								if (!erase) {
									HttpSettings.setAuthorized(false);
									PushStatus.stop();
									ActivityLauncher.onAuthFailed(
											HomeMainFragmentActivity.getInstance(),
											error);
								} else {
									ActivityLauncher.onAuthErased(this, error);
								}
								PushControl.stopPushService(this);
								PushControl.cancelAlarms(this);
							}
						} else if ("kickOut".equals(cmd)) {
							// The two times are compared as strings, lexicographically, so they
							// order correctly only when they share one fixed-width format.
							String latestTime = AutoLoadManager
									.getInstance().getLastLoginTime();
							String deviceid = object.optString("deviceid");
							// log out only for a newer kick-out coming from another device
							if (lastUpdateTime.compareTo(latestTime) > 0
									&& !deviceid.equals(AppSession
											.getInstance().getDeviceId())) {
								Intent logoutIntent = new Intent(
										"com.dornemex.xt.user.logout");
								sendBroadcast(logoutIntent);
							}
						} else if ("lightAppUpdate".equals(cmd)) {
							// An active application fragment receives a LightAppUpdateEvent on the
							// bus; otherwise the session refreshes the light apps itself.
							// EmpAppHelper is told in both cases.
							if (XTApplicationFragment.isActive) {
								BusUtils.post(new LightAppUpdateEvent());
							} else {
								UserSession.getInstance().refreshLightApps();
							}
							EmpAppHelper.onLightAppUpdate();
						} else if ("clearData".equals(cmd)) {
							String dataType = object.optString("dataType");
							// A clear runs only when its time sorts after the stored clear time,
							// so a repeated or older clearData is ignored. The new time is stored
							// before anything is cleared.
							if (lastUpdateTime.compareTo(AutoLoadManager.getInstance()
									.getClearDataTime()) > 0) {
								if (!StringHelper.isEmpty(lastUpdateTime)) {
									AutoLoadManager.getInstance().setClearDataTime(lastUpdateTime);
								}

								if ("all".equals(dataType)) {
									Cache.clearCache(
											AppSession.getInstance().getUserId(),
											"");
									GroupCacheItem.ResetGroupStatus();
									PushStatus.resetStatus();
								} else if ("todo".equals(dataType)) {
									DatabaseHelper
											.getInstance()
											.getDatabase()
											.delete("TodoMsgStatusCacheItem",
													null, null);
									DatabaseHelper
											.getInstance()
											.getDatabase()
											.execSQL(
													TodoMsgStatusCacheItem.DUMY
															.getCreateSQL());
								}
							}
						} else if ("cardUpdate".equals(cmd)) {
							ActivityLauncher.onCardUpdate(this, lastUpdateTime);
						}
					}
				} catch (JSONException e) {
					// Invalid message JSON lands in the first catch. The general catch logs any
					// other exception a handler raises, so it does not leave onHandleIntent.
					PushControl.log("receiveMessage JSONException == " + e.getMessage());
				} catch (Exception e) {
					PushControl.log("receiveMessage Exception == " + e.getMessage());
				}

			}
		}

	}

}
