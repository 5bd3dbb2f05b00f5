/*
 * Screen for an ongoing voice meeting. Lifecycle callbacks are forwarded to an AgoraViewHolder.
 * The activity itself keeps the meeting group from the launching intent, manages audio focus for
 * the voice-call stream, and handles person-picker results. Request code 2 adds the new people to
 * the current group on the server and in the participant cache, and request code 1 creates a new
 * group from them plus the existing members. mCallGroup is the shared state; it is read by
 * getGroup and replaced after a cache reload or a successful group creation.
 */
package com.melvenix.android.ui.agvoice;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.viewmodel.AgoraViewHolder;
import com.melvenix.android.util.Analytics;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.domain.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.message.AddGroupUserRequest;
import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.callback.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.HashSet;

public class AgoraVoiceActivity extends MelveNixFragmentActivity {
    /**
     * Person id from the intent extra; it becomes the only extra member when a new group is
     * created and no meeting group exists.
     */
    private String userId = "";
    GroupInfo mCallGroup;// 新建的会议
    private AgoraViewHolder mAgoraViewHolder;
    AudioManager mAm;

    /**
     * Created once in the constructor so that requestAudioFocus and abandonAudioFocus pass the
     * same instance, because AudioManager matches the abandon call to the request by this
     * listener. Focus changes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener ;
    public AgoraVoiceActivity() {
        super();
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowDialog = false;
        setContentView(R.layout.xt_agora_voice);
        // Keeps the screen on and makes the hardware volume keys control the voice-call stream
        // while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // The holder is created and started before the intent extras are read, so mCallGroup is
        // still null during its onCreate.
        mAgoraViewHolder = new AgoraViewHolder(this);
        mAgoraViewHolder.onCreate();
        userId = getIntent().getStringExtra("userId");
        mCallGroup = (GroupInfo) getIntent().getSerializableExtra("group");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setBackgroundResource(R.color.backgroud_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgoraViewHolder.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAgoraViewHolder.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgoraViewHolder.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the dissolve handling on the holder before the holder's own onDestroy.
        if(isDissolveGroup){
            mAgoraViewHolder.onGroupDissolved();
        }
        mAgoraViewHolder.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAgoraViewHolder.onAttachedToWindow();
    }


    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Returns true when focus for STREAM_VOICE_CALL is granted and false when it is refused; any
     * other result code throws IllegalAccessError. The AudioManager is fetched again on each call.
     */
    boolean requestAudioFocus(){
        boolean ret = false;
        mAm = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
        if(result == AudioManager.AUDIOFOCUS_REQUEST_FAILED){
            ret = false;
        }else if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            ret = true;
        }else{
            throw new IllegalAccessError("Trespass");
        }
        return ret;
    }

    void abandonAudioFocus(){
        mAm = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-OK results go to the superclass; OK results with codes other than 1 and 2 go to
        // the view holder instead.
        if(resultCode!=Activity.RESULT_OK){
            super.onActivityResult(requestCode, resultCode, data);
        }else if(requestCode == 2 || requestCode == 1) {
            if(Activity.RESULT_OK == resultCode) {
                String[] p = new String[0];
                HashSet<String> hashSet = new HashSet<>();
                // Builds the set of new people, skipping the current user and anyone already among
                // mCallGroup's participants. Example: picked [me, A, B] with participants {A}
                // gives {B}. With no group or no participant list, every other id counts as new. A
                // missing extra leaves both the array and the set empty.
                if(data.hasExtra("personId")){
                    p = data.getStringArrayExtra("personId");
                    // 查看选中的人员是否包含自己，包含自己自己过滤掉。去除已经存在的人员
                    for (int i = 0; i < p.length; i++) {
                        if (!CurrentUser.get().id.equals(p[i])) {
                            boolean isNew = true;
                            if (mCallGroup != null && mCallGroup.paticipant != null) {
                                // An empty participant list is refreshed from the group cache
                                // before comparing, and the cached group replaces mCallGroup when
                                // found.
                                if(mCallGroup.paticipant.size()==0){
                                    GroupInfo g = GroupCacheItem.loadGroup(mCallGroup.groupId, "");
                                    if (g != null)
                                        mCallGroup = g;
                                }
                                for (Person user : mCallGroup.paticipant) {
                                    if (p[i].equals(user.id)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                            }
                            if (isNew) {
                                hashSet.add(p[i]);
                            }
                        }

                    }
                }
                // The repeat toast appears only when people were picked but all were filtered out;
                // an empty pick does nothing.
                if (hashSet.size() == 0 && p.length>0) {
                    Toast.makeText(this, R.string.repeat_addperson_tip, Toast.LENGTH_SHORT).show();
                } else if (hashSet.size() > 0) {
                    if (requestCode == 2) {
                        // 追加人员
                        remoteAddGroupUser(hashSet.toArray(new String[hashSet.size()]));
                    } else if (requestCode == 1) {
                        // For a new group the existing members are merged in, or the intent's
                        // userId when there is no group. Example: new {B} with participants {A, C}
                        // sends {A, B, C}, and the set drops duplicates.
                        if (mCallGroup != null) {
                            if (mCallGroup.paticipant != null) {
                                for (Person user : mCallGroup.paticipant) {
                                    hashSet.add(user.id);
                                }
                            }
                        } else {
                            if(!StringUtils.isEmpty(userId))
                                hashSet.add(userId);
                        }
                        remoteCreateGroup(hashSet.toArray(new String[hashSet.size()]));
                    }
                }
            }
        } else {
            mAgoraViewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    public GroupInfo getGroup() {
        return mCallGroup;
    }

    /**
     * Does nothing when no meeting group is loaded. A failed response shows nothing and leaves the
     * local data unchanged.
     */
    private void remoteAddGroupUser(final String[] id) {
        if(mCallGroup!=null) {
            AddGroupUserRequest request = new AddGroupUserRequest();
            request.setGroupId(mCallGroup.groupId);
            for (int i = 0; i < id.length; i++) {
                request.addUserId(id[i]);
            }

            AddGroupUserResponse response = new AddGroupUserResponse();
            HttpInvoker.invoke(this, request, response, new ResponseCallback<NetResponse>() {
                @Override
                public void callback(NetResponse respose) {
                    if (respose.isSuccess()) {
                        Toast.makeText(AgoraVoiceActivity.this, R.string.addperson_success_msg, Toast.LENGTH_LONG).show();
                        addGroupUserInDb(id);
                        Analytics.trackEvent(AgoraVoiceActivity.this, "session_settings_addinguser");
                    }
                }
            });
        }
    }

    /**
     * Adds each id's person from Cache to mCallGroup's participants, skipping ids with no cached
     * person, then writes the whole list to ParticipantCacheItem for the group. The group is
     * reloaded from cache only while the participant list is null or empty, so once someone has
     * been added no further reload happens.
     */
    final void addGroupUserInDb(String[] personIds) {
        // 成功后更新数据库中Group用户
        for (int i = 0; i < personIds.length; i++) {
            Person p = Cache.getPersonDetail(personIds[i]);
            if(mCallGroup.paticipant==null||mCallGroup.paticipant.size()==0){
                GroupInfo g = GroupCacheItem.loadGroup(mCallGroup.groupId,"");
                if (g != null)
                    mCallGroup = g;
            }
            if (p!=null) {
                mCallGroup.paticipant.add(p);
            }
        }
        ParticipantCacheItem.updateGroupParticipant(mCallGroup.groupId, mCallGroup.paticipant);
        for (int i = 0; i < mCallGroup.paticipant.size(); i++) {
            if (mCallGroup.paticipant.get(i).id.equals(CurrentUser.get().id)) {
                break;
            }
        }
    }

    /**
     * Each id is put on both the request and the response. On success the created group replaces
     * mCallGroup, so later additions with code 2 target that group; failure leaves mCallGroup as
     * it was.
     */
    private void remoteCreateGroup(final String[] id) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        for (int i = 0; i < id.length; i++) {
            request.addUserId(id[i]);
            response.addUserId(id[i]);
        }

        HttpInvoker.invoke(this, request, response, new ResponseCallback<NetResponse>() {
            @Override
            public void callback(NetResponse respose) {
                if (respose.isSuccess()) {
                    Toast.makeText(AgoraVoiceActivity.this, R.string.addperson_success_msg, Toast.LENGTH_LONG).show();
                    mCallGroup = ((CreateGroupResponse) respose).getGroup();

                }
            }
        });
    }
}
