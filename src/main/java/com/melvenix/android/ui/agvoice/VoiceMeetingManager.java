/*
 * Drives the voice-meeting entry points of a chat screen: a banner inside the host activity's
 * layout or, when useV8Tip is set, a draggable overlay window, and both lead to joinVoiceSession.
 * The meeting already held by the Agora singleton is compared with this chat's group and channel
 * ids to choose between joining, creating, or first asking to leave another group's meeting. Each
 * server call goes through ApiRequester with an anonymous TaskCallback that keeps its response
 * object as a field, so run fills it and success reads it. mGroup is the shared state: replies are
 * merged into it, it is saved through GroupDao and passed to AgoraVoiceActivity. init must be
 * called before the join and create paths, which read mGroupId and userId.
 */
package com.melvenix.android.ui.agvoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvenix.android.dailog.CommonDialog.OnButtonClickListener;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.ApiRequester.TaskCallback;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AnalyticsUtil;
import com.melvenix.android.util.EventPoster;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.message.BackHintListener;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.message.LightButtonListener;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEvent;

/**
 * Implements OnTouchListener so the overlay view added in show() can be dragged and tapped.
 */
public class VoiceMeetingManager implements View.OnTouchListener{
	
	private Context mContext;
	private WindowManager mWindowManager;
	private View mWholeView;
	private WindowManager.LayoutParams wmParams;
	/**
	 * Display size in pixels, read once in the constructor; updateWindowPosition measures overlay
	 * offsets from it.
	 */
	private int screenW;
	private int screenH;
	
	/**
	 * Raw screen coordinates of the latest touch event, updated on every event before its action
	 * is checked.
	 */
	private float x;
	private float y;
	/**
	 * Overlay offsets from the bottom-right corner; each drag overwrites them, so a later show()
	 * reopens the overlay where it was left.
	 */
	private int initX = 0;
	private int initY = 0;
	/**
	 * True while the overlay view is added to the window manager; show() is skipped and dismiss()
	 * removes the view based on it.
	 */
	private boolean isShow = false;

	private boolean useV8Tip = false;
	
	private View mChatTopAgoraView;
	private TextView mVoiceTipTv;
	/**
	 * Group of this chat; null until init or setGroup supplies one, or until joinSessionRequest
	 * adopts the group from its reply.
	 */
	GroupInfo mGroup;
	String mGroupId;
	
	private static final String TAG = "VoiceMeetingManager";
    
	private String userId = "";
	Activity mActivity;
    
    /**
     * Request code passed to startActivityForResult, so the host activity can recognise the voice
     * screen's result.
     */
    public final static int REQ_AGORA_VOICE = 7;
    
    /**
     * Raw position at ACTION_DOWN, the origin for the drag and tap thresholds in onTouch.
     */
    float downX = 0;
    float downY = 0;
    
    @SuppressWarnings("deprecation")
	public VoiceMeetingManager(Activity activity){
    	isShow = false;
    	mActivity = activity;
        mChatTopAgoraView = mActivity.findViewById(R.id.chat_top_agora);
        mVoiceTipTv = (TextView)mActivity.findViewById(R.id.tv_voice_tip);
        mChatTopAgoraView.setVisibility(View.GONE);
        mChatTopAgoraView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				joinVoiceSession();
			}
        	
		});    	
    	
    	mContext = mActivity.getApplicationContext();
        // Both offsets are still zero here, so the defaults 40 and 60 are always set through
        // StringUtils2.dip2px.
        if( initX == 0 && initY == 0){
        	initX = StringUtils2.dip2px(mContext, 40f);
        	initY = StringUtils2.dip2px(mContext, 60f);
        }
    	mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    	screenW = mWindowManager.getDefaultDisplay().getWidth();
    	screenH = mWindowManager.getDefaultDisplay().getHeight();
    }
    
	public GroupInfo getGroup() {
		return mGroup;
	}

	public void setGroup(GroupInfo mGroup) {
		this.mGroup = mGroup;
	}

	/**
	 * Supplies the group, its id and the user id that the join, create and launch paths read.
	 */
	public void init(GroupInfo groupInfo, String pGroupId, String pUserId){
		mGroup = groupInfo;
    	mGroupId = pGroupId;
    	userId = pUserId;
    }
    
    final String getString(int resId, String format){
    	return mActivity.getResources().getString(resId, format);
    }
    
    final Agora getAgora(){
    	return Agora.getInstance();
    }
    
    /**
     * Picks between joining this chat's meeting directly and asking about a conflicting meeting in
     * another group.
     */
    public void joinVoiceSession() {
    	AnalyticsUtil.setButtonFlag(mActivity,"second_voice_join");
    	// Joins at once when this group's channel is the one currently held and an account is set.
    	if( mGroup != null && !TextUtils.isEmpty(mGroup.channelId) && mGroup.channelId.equals(getAgora().getChannelId())
    			&& !TextUtils.isEmpty(getAgora().getAccount()) ){
    		joinSessionRequest();
    	}else if( TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(getAgora().getGroupId()) || mGroupId.equals(getAgora().getGroupId())
    			|| TextUtils.isEmpty(getAgora().getAccount() )){
    		// Also joins when either side has no group id, both group ids match, or no account is
    		// set, since then nothing in another group is in the way.
    		joinSessionRequest();
    	}else{
    		// Another group's meeting is active; when the current user organized it, the prompt
    		// uses the close variant.
    		String tip = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
    		if(CurrentUser.get().isCurrentMe( getAgora().getOrganizer()))
    			tip = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
			// No does nothing; Yes closes the other meeting through changeSession when the current
			// user organized it, otherwise only leaves its channel locally, and both then create a
			// meeting in this group.
			ConfirmDialogHelper.showConfirmDialog(mActivity, "提示", tip, "否",
    				new OnButtonClickListener() {
						
						@Override
						public void onBtnClick(View v) {
						}
					}, "是", new OnButtonClickListener() {
						
						@Override
						public void onBtnClick(View v) {
							if(CurrentUser.get().isCurrentMe( getAgora().getOrganizer()))
								changeSession();
							else{
								getAgora().channelLeave();
								createVoiceMeeting();
							}
						}
					});
    	}
	}

	/**
	 * Same conflict check and prompt as the second branch of joinVoiceSession, but every path ends
	 * in createVoiceMeeting.
	 */
	public void createVoiceSession(){
		AnalyticsUtil.setButtonFlag(mActivity,"voice_start");
		if( TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(getAgora().getGroupId()) || mGroupId.equals(getAgora().getGroupId())
    			|| TextUtils.isEmpty(getAgora().getAccount() )){
			createVoiceMeeting();
    	}else{
    		String tip = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
    		if(CurrentUser.get().isCurrentMe( getAgora().getOrganizer()))
    			tip = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
			ConfirmDialogHelper.showConfirmDialog(mActivity, "提示", tip, "否",
    				new OnButtonClickListener() {
						
						@Override
						public void onBtnClick(View v) {
						}
					}, "是", new OnButtonClickListener() {
						
						@Override
						public void onBtnClick(View v) {
							if(CurrentUser.get().isCurrentMe( getAgora().getOrganizer()))
								changeSession();
							else{
								getAgora().channelLeave();
								createVoiceMeeting();
							}
						}
					});
    	}
	}
	
    /**
     * Ends the meeting the current user organizes in another group, then creates one here.
     */
    public void changeSession(){
    	LoadingHelper.getInstance().showLoading(mActivity, "等待离开语音会议...", true, false);
    	ApiRequester.execute(null, new TaskCallback<Object>() {
    		
    		// Filled by run and read by success, which runs after it.
    		LightButtonListener mCallResponse = new LightButtonListener();
    		
			@Override
			public void success(Object result) {
				LoadingHelper.getInstance().dismissLoading();
				// createVoiceMeeting runs only when the leave reply reports success; otherwise the
				// loading dialog is just dismissed.
				if(mCallResponse.isSuccess()){
					createVoiceMeeting();
				}
			}
	    		
			@Override
			public void run(Object context) throws AbsException {
				BackHintListener request = new BackHintListener();
				// Uses the ids held by the Agora singleton, i.e. the other group's meeting, with
				// status 0.
				request.setGroupId(getAgora().getGroupId());
				request.setChannelId(getAgora().getChannelId());
				request.setStatus(0);
				HttpSettings.send(request, mCallResponse);
				try {
					// Waits one second after sending the request before quitting the meeting and
					// leaving the channel locally.
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				getAgora().quitMeeting(CurrentUser.get().getIdByCallOrganizer(getAgora().getOrganizer()));
				getAgora().channelLeave();
			}
				
			@Override
			public void fail(Object result, AbsException exception) {
				LoadingHelper.getInstance().dismissLoading();
			}
		});
    	
    }
    
    /**
     * Fetches fresh group info for mGroupId and opens the voice screen only if the reply shows the
     * call status as 1.
     */
    private void joinSessionRequest() {
    	LoadingHelper.getInstance().showLoading(mActivity, "等待加入语音会议...", true, false);
    	ApiRequester.execute(null, new TaskCallback<Object>() {
    		
    		GroupInfoResponse groupInfoResponse = new GroupInfoResponse();
    		
			@Override
			public void success(Object result) {
				LoadingHelper.getInstance().dismissLoading();
				if (groupInfoResponse.isSuccess()) {
					// With no local group the reply's group is adopted whole; otherwise only the
					// five call fields are copied, keeping the rest of mGroup.
					if( mGroup == null )
						mGroup = groupInfoResponse.getGroup();
					else if (groupInfoResponse.getGroup() != null){
						mGroup.mCallStatus = groupInfoResponse.getGroup().mCallStatus;
						mGroup.mCallStartTime = groupInfoResponse.getGroup().mCallStartTime;
						mGroup.mCallOrganizer = groupInfoResponse.getGroup().mCallOrganizer;
						mGroup.channelId = groupInfoResponse.getGroup().channelId;
						mGroup.micDisable = groupInfoResponse.getGroup().micDisable;
					}
					GroupDao groupDao = new GroupDao(mActivity);
				    if (groupInfoResponse.getGroup() != null) {
				        groupDao.setExtGroup(groupInfoResponse.getGroup().isExtGroup());
                    }					
					// mGroup is either the existing one or the group from the reply, and may
					// still be null if the reply carried no group.
					if(mGroup != null && mGroup.mCallStatus == 1){
						gotoVoiceMeeting();
					}else{
						// The alert is followed by a tip refresh, which hides the banner or
						// overlay because the status is no longer 1.
						ConfirmDialogHelper.showAlertDialog(mActivity, "提示", "会议已结束", "确定", 
		        				new OnButtonClickListener() {
									
									@Override
									public void onBtnClick(View v) {
									}
								});
						showVoiceMeettingTip();
					}
				}
			}
			
			@Override
			public void run(Object context) throws AbsException {
				GroupInfoRequest groupInfoRequest = new GroupInfoRequest();
				groupInfoRequest.setGroupId(mGroupId);
				HttpSettings.send(groupInfoRequest, groupInfoResponse);
			}
			
			@Override
			public void fail(Object result, AbsException exception) {
				// Failure only dismisses the loading dialog; no message is shown.
				LoadingHelper.getInstance().dismissLoading();
			}
		});
    	
    }
        
    /**
     * Leaves any current channel, then asks the server to start a meeting for mGroupId with status
     * 1.
     */
    final void createVoiceMeeting() {
    	getAgora().channelLeave();
    	LoadingHelper.getInstance().showLoading(mActivity, "等待创建语音会议...", true, false);
    	ApiRequester.execute(null, new TaskCallback<Object>() {
    		
    		LightButtonListener mCallResponse = new LightButtonListener();
    		
			@Override
			public void success(Object result) {
				LoadingHelper.getInstance().dismissLoading();
				if (mCallResponse.isSuccess()) {
					// Copies the new call's fields into mGroup, saves them through storeMCall,
					// then opens the voice screen.
					mGroup.channelId = mCallResponse.getChannelId();
					mGroup.mCallStatus = mCallResponse.getStatus();
					mGroup.mCallStartTime = mCallResponse.getCallStartTime();
					// An empty organizer in the reply falls back to the current user's id.
					mGroup.mCallOrganizer = TextUtils.isEmpty(mCallResponse.getCallOrganizer()) ? CurrentUser.get().id
							: mCallResponse.getCallOrganizer();
					mGroup.micDisable = mCallResponse.getMicDisable();
					storeMCall();
					gotoVoiceMeeting();
				} else if (mCallResponse.getErrorCode() == 101){
					if( !TextUtils.isEmpty(mCallResponse.getChannelId()) && !TextUtils.isEmpty(mCallResponse.getGroupId())){
						GroupInfo g = GroupCacheItem.loadGroup(mCallResponse.getGroupId(), null);
						String tip = "";
						if( g != null ){
							tip = getString(R.string.voicemeeting_duplicate_close_tip, g.getGroupName());
						}else{
							tip = getString(R.string.voicemeeting_duplicate_close_tip, "某某组");
						}
						ConfirmDialogHelper.showConfirmDialog(mActivity, "提示", tip, "否",
								null, "是",
								new OnButtonClickListener() {
									
									@Override
									public void onBtnClick(View v) {
										// Closing uses the ids from the reply, and
										// closeVoiceMeeting then retries creation.
										closeVoiceMeeting(mCallResponse.getGroupId(), mCallResponse.getChannelId());
									}
								});
					}else
						ConfirmDialogHelper.showAlertDialog(mActivity, "提示", mCallResponse.getError(), "确定", 
	    				null);
				} else {
					ConfirmDialogHelper.showAlertDialog(mActivity, "提示", mCallResponse.getError(), "确定", 
	    				null);
				}
				
			}
	    		
			@Override
			public void run(Object context) throws AbsException {
				BackHintListener request = new BackHintListener();
				request.setGroupId(mGroupId);
				// Only the group id is sent; the channel id comes back in the reply.
				request.setStatus(1);
				HttpSettings.send(request, mCallResponse);
			}
				
			@Override
			public void fail(Object result, AbsException exception) {
				LoadingHelper.getInstance().dismissLoading();
			}
		});
    }
    
    /**
     * Sends status 0 for the given group and channel; success always moves on to
     * createVoiceMeeting without checking the reply, while fail only dismisses the loading dialog.
     */
    final void closeVoiceMeeting(final String groupId, final String channelId ) {
    	LoadingHelper.getInstance().showLoading(mActivity, "正在关闭语音会议...", true, false);
    	ApiRequester.execute(null, new TaskCallback<Object>() {
    		
    		LightButtonListener mCallResponse = new LightButtonListener();
    		
			@Override
			public void success(Object result) {
				LoadingHelper.getInstance().dismissLoading();
				createVoiceMeeting();
			}
	    		
			@Override
			public void run(Object context) throws AbsException {
				BackHintListener request = new BackHintListener();
				request.setGroupId( groupId );
				request.setChannelId(channelId);
				request.setStatus(0);
				HttpSettings.send(request, mCallResponse);
			}
				
			@Override
			public void fail(Object result, AbsException exception) {
				LoadingHelper.getInstance().dismissLoading();
			}
		});
    }
    
    /**
     * Passes mGroup and userId as extras and starts the voice screen for a result with
     * REQ_AGORA_VOICE.
     */
    final void gotoVoiceMeeting() {
        Intent intent = new Intent(mActivity, AgoraVoiceActivity.class);
        intent.putExtra("group", mGroup);
        intent.putExtra("userId", userId);
        mActivity.startActivityForResult(intent, REQ_AGORA_VOICE);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
	/**
	 * Saves the call status, start time, organizer and channel of mGroup under its group id.
	 */
	final void storeMCall() {
        GroupDao groupDao = new GroupDao(mActivity, 0, null);
        groupDao.updateMCall(mGroup.groupId, mGroup.mCallStatus, mGroup.mCallStartTime,
                mGroup.mCallOrganizer, mGroup.channelId);
    }
	
	/**
	 * Shows or hides the banner or overlay according to mGroup's call state.
	 */
	public void showVoiceMeettingTip(){    	
    	
    	// Checked before the visibility changes below, so the event reports the state from the
    	// previous call.
    	if( mChatTopAgoraView.getVisibility() == View.VISIBLE ){
    		AnnouncementEvent event = new AnnouncementEvent();
        	event.setVoiceTipShown(true);
        	EventPoster.post(event);
    	}  	
    	
		// A tip appears only for an enabled group whose call status is 1; a null group hides it.
		if( mGroup != null && mGroup.mCallStatus == 1 && mGroup.isEnable()){
			
			if( useV8Tip ){
				if( !isShow )
					show();
			}else{
				mChatTopAgoraView.setVisibility(View.VISIBLE);
				
				Person per = PersonCacheItem.getPersonDetail(mGroup.mCallOrganizer);
				String text = "";
				// Same channel as the one held means the user is already in this meeting;
				// otherwise the text invites joining, naming the organizer when the person cache
				// has them.
				if(getAgora().getChannelId().equals( mGroup.channelId )){
					text = per != null ? "[" + per.name + "]发起的语音会正在进行中" : "语音会议正在进行中";
					mVoiceTipTv.setText(R.string.voicemeeting_joined_tip);
				}else{
					text = per != null ? "你有一个[" + per.name + "]发起的语音会议待加入" : "你有一个语音会议待加入";
				}
				
				mVoiceTipTv.setText(text);
			}			
		} else {
			if( useV8Tip ){
				dismiss();
			}else{
				mChatTopAgoraView.setVisibility(View.GONE);
			}
		}
    }
    
	public boolean TopViewIsVisible(){
		return mChatTopAgoraView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Inflates the overlay and adds it as a window at the saved offsets.
	 */
	public void show(){
		isShow = true;
		mWholeView = View.inflate(mContext, R.layout.voice_meeting_tip, null);
		mWholeView.setOnTouchListener(this);
		int version = Build.VERSION.SDK_INT;
		//兼容4.4手机系统悬浮窗问题
		int overlayType = WindowManager.LayoutParams.TYPE_TOAST;
		if (version < 19) {
			overlayType = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// Wraps its content, is translucent, and with FLAG_NOT_FOCUSABLE leaves key input to the
		// activity beneath.
		wmParams =  new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, overlayType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT );
		// Bottom-right gravity makes x and y distances from the right and bottom edges.
		wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		wmParams.x = initX;
		wmParams.y = initY;
		mWindowManager.addView(mWholeView, wmParams);
	}
	
	/**
	 * Acts only in overlay mode; the view is removed only if it was added, and isShow is cleared
	 * in either case.
	 */
	public void dismiss(){
		if( useV8Tip ){
			if (isShow && mWindowManager != null && mWholeView != null) {
				mWindowManager.removeView(mWholeView);
				mWholeView.setOnTouchListener(null);
				mWholeView.setOnClickListener(null);
			}
			isShow = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
        	// Moves past 5 pixels on either axis drag the overlay.
        	if( Math.abs(downX - x) > 5 || Math.abs(downY - y) > 5 )
        		updateWindowPosition();
        	break;
        case MotionEvent.ACTION_UP:
        	// A tap needs under 5 pixels on both axes, e.g. down at (100,200) and up at (103,202);
        	// a 5-pixel move neither drags here nor counts as a tap.
        	if( Math.abs(downX - x) < 5 && Math.abs(downY - y) < 5 ){
        		joinVoiceSession();        		
        	}
        	break;
        default:
        	break;
        }
		// Consumes every event so the overlay receives the whole gesture.
		return true;
	}

	/**
	 * Places the overlay at the finger, measured from the bottom-right corner: on a 1080×1920
	 * screen a touch at (900,1500) gives x=180 and y=420, also saved as the offsets for the next
	 * show().
	 */
	private void updateWindowPosition() {
		if( mWholeView != null && wmParams != null ){
			// gravity is right|bottom, so the offsets count from the bottom-right corner of the screen
			wmParams.x = (int) (screenW - x);
			wmParams.y = (int) (screenH - y);
			initX = wmParams.x;
			initY = wmParams.y;
			mWindowManager.updateViewLayout(mWholeView, wmParams);
		}
	}
}
