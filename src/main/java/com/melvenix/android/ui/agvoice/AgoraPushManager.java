/*
 * Turns a group message into an incoming voice-call prompt. notify fetches fresh group details in
 * the background, saves them through GroupDao and hands the group to postDialogBuilder.
 * postDialogBuilder drops calls already prompted or already joined, records the call's start time
 * in preferences, and builds a CallNoticeDialog whose close and join buttons post GroupStatusEvent
 * values. The dialog is not shown here; it is passed on the event bus inside a DialogEvent keyed
 * by group id.
 */
package com.melvenix.android.ui.agvoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.GroupStatusEvent;
import com.melvenix.android.dailog.BaseDialog.OnButtonClickListener;
import com.melvenix.android.dailog.CallNoticeDialog;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.domain.GroupMessage;
import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.EventBusUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.Logger;

public class AgoraPushManager {

    /**
     * Used for the DAO, string resources and toasts, so it must stay valid until the request
     * callback and the dialog buttons have run.
     */
    Context mContext;
    /**
     * Preference key for the start time of the latest call that was prompted; it reads as 0 when
     * never set.
     */
    private static final String GROUP_CALL_START_TIME = "GROUP_CALL_START_TIME";

    public AgoraPushManager(Context context){
        mContext = context;
    }

    /**
     * A null or empty group id is ignored. Otherwise the request runs through ApiRequester, and on
     * failure only a log line is written and no dialog appears.
     */
    public void notify(GroupMessage groupMessage){
        if (!TextUtils.isEmpty(groupMessage.groupId)) {
            ApiRequester.execute(null, new ApiRequester.TaskCallback<Object>() {
                // Held by the callback so that run can fill it and success can read it afterwards.
                GroupInfoResponse groupInfoResponse = new GroupInfoResponse();

                @Override
                public void run(Object obj) throws AbsException {
                    GroupInfoRequest request = new GroupInfoRequest();
                    request.setGroupId(groupMessage.groupId);
                    HttpSettings.syncRequest(request, groupInfoResponse);
                }

                @Override
                public void success(Object obj) {
                    // A response that is not ok, or is ok but has no group, ends silently.
                    if (groupInfoResponse.isOk()) {
                        GroupDao groupDao = new GroupDao(mContext);
                        if (groupInfoResponse.getGroup() != null) {
                            groupDao.setExtGroup(groupInfoResponse.getGroup().isExtGroup());
                            groupDao.saveGroup(groupInfoResponse.getGroup());
                            postDialogBuilder(groupInfoResponse.getGroup());

                        }
                    }
                }

                @Override
                public void fail(Object obj, AbsException e) {
                    Logger.e("getVoiceGroup request fail.");
                }
            });
        }

    }
    /**
     * Example: with 1000 stored, a call starting at 1000 returns at once. One starting at 1500
     * passes, stores 1500 and builds a dialog, and a later message for the same call stops at the
     * first check.
     */
    final void postDialogBuilder(final GroupInfo groupInfo) {

        // only calls newer than the last one shown
        if(groupInfo.mCallStartTime <= PreferenceUtils.getLong(GROUP_CALL_START_TIME,0L)){
            return;
        }
        // already in this very call
        if(Agora.getInstance().isJoin()&&groupInfo.groupId!=null&&groupInfo.groupId.equals(Agora.getInstance().getGroupId())&&groupInfo.channelId!=null&&groupInfo.channelId.equals(Agora.getInstance().getChannelId())){
            return;
        }
        // Stored before the dialog is built, so the prompt counts as shown even if the user never
        // answers it.
        PreferenceUtils.putLong(GROUP_CALL_START_TIME,groupInfo.mCallStartTime);
        // True only when no call is joined at all; while another call is in progress the dialog
        // gets false.
        boolean isSelfClick = true;
        if(Agora.getInstance().isJoin()){
            isSelfClick = false;
        }
        {
            if (groupInfo != null) {
                CallNoticeDialog noticeDialog = new CallNoticeDialog();
                String str = "[" + groupInfo.groupName + "]" + mContext.getString(R.string.voice_metting_room);
                // For groupType 2 the title names the organizer from the person cache, or uses a
                // generic lead-in when that person is not cached.
                if (groupInfo.groupType == 2) {
                    Person p = PersonCacheItem.getPersonDetail(groupInfo.mCallOrganizer);
                    if (p != null) {
                        str = "[" + p.name + mContext.getString(R.string.zai) + groupInfo.getGroupName() + "]" + mContext.getString(R.string.voice_metting_room);
                    } else {
                        str = mContext.getString(R.string.has_peoper) + "[" + groupInfo.getGroupName() + "]" + mContext.getString(R.string.voice_metting_room);
                    }
                }
                noticeDialog.setTitle(str);
                noticeDialog.setHeaderUrl(groupInfo.headerUrl);
                noticeDialog.setSelfClick(isSelfClick);
                noticeDialog.setOnCloseListener(new OnButtonClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        //这里点击关闭
                        EventBusUtil.post(new GroupStatusEvent(0));
                    }
                });
                noticeDialog.setOnJoinListener(new OnButtonClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        // Re-reads the group from cache at click time, since it may have changed
                        // while the dialog was open. A missing group or status 0 shows the
                        // dissolved toast instead of joining.
                        GroupInfo g1 = GroupCacheItem.loadGroup(groupInfo.groupId,null);
                        if(g1==null||g1.status==0){
                            EventBusUtil.post(new GroupStatusEvent(0));
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.group_dissolve));
                            return;
                        }
                        ActivityLauncher.joinVoiceMeeting(v.getContext(), groupInfo);
                        EventBusUtil.post(new GroupStatusEvent(2));
                    }
                });
                EventBusUtil.post(new DialogEvent(noticeDialog,groupInfo.groupId));
            }
        }
    }
}
