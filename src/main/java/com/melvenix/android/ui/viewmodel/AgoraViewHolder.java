/*
 * Binds the voice meeting screen to the Agora singleton. onCreate reads the group from the intent,
 * wires the mute, hands-free and leave buttons and registers for events. It then shows a channel
 * already joined, joins, or signs in first. The event handlers carry the flow on from there: a
 * successful login joins, a join starts the timer and fills the member rows, speaker events move
 * each row's ring, and mute or quit messages refresh or close the screen. The activity must
 * forward its lifecycle calls, and onDestroy must run to unregister from the bus and stop the
 * timer.
 */
package com.melvenix.android.ui.viewmodel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.BackHintListener;
import com.dornemex.eas.eclite.message.LightButtonListener;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.dailog.CommonDialog;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.CircleProgressView;
import com.melvenix.android.ui.agvoice.JoinEvent;
import com.melvenix.android.ui.agvoice.LoginEvent;
import com.melvenix.android.ui.agvoice.MediaEvent;
import com.melvenix.android.ui.agvoice.MessageEvent;
import com.melvenix.android.util.EventBus;
import com.melvenix.client.R;
import com.zennoria.meeting.call.ui.main.VolumeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice meeting screen's views and what drives them: it signs the user in to the voice
 * service and joins the group's channel, lists the members with a ring that follows each one's
 * voice, counts the meeting's time, and mutes, switches hands-free and leaves (the organizer
 * ends the meeting for all).
 */
public class AgoraViewHolder {
    private final AgoraVoiceActivity activity;
    private GroupInfo group;
    private TextView stateView;
    private TimerTextView timerView;
    private ViewGroup membersView;
    private TextView muteButton;
    private TextView speakerButton;
    private TextView leaveButton;
    /**
     * Maps each member id to its row; refreshMembers rebuilds it, and showSpeakers updates only
     * the rings of rows kept here.
     */
    private final Map<String, View> memberViews = new HashMap<>();
    /** Each member's voice level (0 to 100) last shown. */
    private VolumeMap levels = new VolumeMap();

    public AgoraViewHolder(AgoraVoiceActivity activity) {
        this.activity = activity;
    }

    private Agora agora() {
        return Agora.getInstance();
    }

    public void onCreate() {
        // A missing extra leaves group null; the title is then blank and the check below closes
        // the screen.
        group = (GroupInfo) activity.getIntent().getSerializableExtra("group");
        ((TextView) activity.findViewById(R.id.agora_group_name)).setText(group == null ? "" : group.groupName);
        stateView = (TextView) activity.findViewById(R.id.agora_state);
        timerView = (TimerTextView) activity.findViewById(R.id.agora_timer);
        membersView = (ViewGroup) activity.findViewById(R.id.agora_members);
        muteButton = (TextView) activity.findViewById(R.id.agora_btn_mute);
        speakerButton = (TextView) activity.findViewById(R.id.agora_btn_speaker);
        leaveButton = (TextView) activity.findViewById(R.id.agora_btn_leave);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against Agora's current state, then redraws the buttons and the own
                // row's muted mark, which refreshMembers reads from isMuteOn.
                agora().mute(!agora().isMuteOn());
                refreshButtons();
                refreshMembers();
            }
        });
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agora().setSpeaker(!agora().isSpeakerOn());
                refreshButtons();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        // Registration comes before the group check, and onDestroy unregisters in either case.
        EventBus.register(this);
        // Without a channel there is nothing to join, so the screen closes.
        if (group == null || TextUtils.isEmpty(group.channelId)) {
            activity.finish();
            return;
        }
        agora().init(activity.getApplicationContext());
        agora().setGroup(group);
        // There are three entries. If already in this very channel, only redraw. If signed in but
        // not in it, join. Otherwise send login, and onLoginEvent joins once it succeeds.
        if (agora().isJoin() && group.channelId.equals(agora().getChannelId())) {
            onJoined();
        } else if (agora().isLogin()) {
            join();
        } else {
            stateView.setText(R.string.agora_connecting);
            agora().login(CurrentUser.get().id);
        }
        refreshButtons();
    }

    private boolean isOrganizer() {
        // Reads group, so it must not run while group is null; refreshButtons checks that first.
        return CurrentUser.get().isCurrentMe(group.mCallOrganizer);
    }

    private void join() {
        stateView.setText(R.string.agora_connecting);
        agora().channelJoin(group.channelId, group.groupName, group.groupId, group.mCallOrganizer, false);
    }

    private void onJoined() {
        // The engine starts as Agora's state says: muted until the user speaks up.
        agora().mute(agora().isMuteOn());
        // The timer starts from the time elapsed since the call began: a call started 90 s ago
        // starts the display at 90000 ms. The max clamps a start time ahead of this device's clock
        // to 0.
        timerView.start(activity, Math.max(0, System.currentTimeMillis() - group.mCallStartTime));
        refreshMembers();
        refreshButtons();
    }

    private void refreshButtons() {
        // The label names the action a tap will take, so a muted user sees unmute; the selected
        // state mirrors the same flag.
        muteButton.setText(agora().isMuteOn() ? R.string.agora_unmute : R.string.agora_mute);
        muteButton.setSelected(agora().isMuteOn());
        speakerButton.setText(agora().isSpeakerOn() ? R.string.agora_speaker_off : R.string.agora_speaker_on);
        speakerButton.setSelected(agora().isSpeakerOn());
        leaveButton.setText(group != null && isOrganizer() ? R.string.agora_end : R.string.agora_leave);
    }

    /** A member's name: from the people met, the group's members, else the id. */
    private String nameOf(String personId) {
        Person p = PersonCacheItem.getPersonDetail(personId);
        if (p == null && group != null) {
            // Falls back to the group's participants when the person cache has nothing; with
            // duplicate ids the last match wins.
            for (Person member : group.paticipant) {
                if (personId.equals(member.id)) {
                    p = member;
                }
            }
        }
        // An empty name also falls back to the id.
        return p != null && !TextUtils.isEmpty(p.name) ? p.name : personId;
    }

    private void refreshMembers() {
        // Sorting a copy leaves the list Agora returned untouched.
        List<String> ids = new ArrayList<>(agora().getAgoraPersonId());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Rows are ordered by display name in case-sensitive String order, not by id;
                // nameOf is looked up again for each comparison.
                return nameOf(a).compareTo(nameOf(b));
            }
        });
        List<String> muted = agora().getAgoraMuteId();
        // Rows are rebuilt from scratch on every refresh, so memberViews is cleared with them to
        // drop members who left.
        membersView.removeAllViews();
        memberViews.clear();
        for (String id : ids) {
            View item = LayoutInflater.from(activity).inflate(R.layout.agora_member_item, membersView, false);
            String name = nameOf(id);
            ((TextView) item.findViewById(R.id.agora_avatar)).setText(name.substring(0, 1));
            ((TextView) item.findViewById(R.id.agora_name)).setText(name);
            // The own mute state comes from isMuteOn, which changes at once on a tap; other
            // members' states come from Agora's mute id list.
            boolean isMuted = CurrentUser.get().isCurrentMe(id) ? agora().isMuteOn() : muted.contains(id);
            item.findViewById(R.id.agora_muted).setVisibility(isMuted ? View.VISIBLE : View.GONE);
            membersView.addView(item);
            memberViews.put(id, item);
        }
        // The state line shows how many members are listed.
        stateView.setText(activity.getString(R.string.agora_in_meeting, ids.size()));
    }

    /** Who speaks: each member's ring shows the voice's level, nothing for the silent. */
    private void showSpeakers(List<MediaEvent.Speaker> speakers) {
        VolumeMap now = new VolumeMap();
        for (MediaEvent.Speaker s : speakers) {
            // Scales the engine's level to the 0 to 100 range: 255 gives 100 and 0 gives 0.
            now.put(s.account, s.volume * 100 / 255);
        }
        // Every row is updated, not only the speakers in this event, passing the level last shown
        // and the new one so the ring can move between them.
        for (Map.Entry<String, View> e : memberViews.entrySet()) {
            ((CircleProgressView) e.getValue().findViewById(R.id.agora_ring)).refreshDrawData(
                    new CircleProgressView.RingData(levels.getVolume(e.getKey()), now.getVolume(e.getKey()), 1f));
        }
        // Kept as the starting levels for the next speakers event.
        levels = now;
    }

    private void leave() {
        // Members other than the organizer just leave the channel. Only the organizer must
        // confirm, because ending stops the meeting for everyone.
        if (!isOrganizer()) {
            agora().channelLeave();
            activity.finish();
            return;
        }
        // Cancel has no listener, so it only closes the dialog and the meeting goes on.
        ConfirmDialogHelper.showConfirmDialog(activity, null, activity.getString(R.string.agora_end_tip),
                activity.getString(R.string.btn_cancel), null, activity.getString(R.string.agora_end),
                new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        endMeeting();
                    }
                });
    }

    /** The organizer closes the meeting on the server, tells the members and leaves. */
    private void endMeeting() {
        ApiRequester.execute(null, new ApiRequester.TaskCallback<Object>() {
            // Held by the callback so that run can fill it and success can read it afterwards.
            final LightButtonListener response = new LightButtonListener();

            @Override
            public void run(Object input) throws AbsException {
                BackHintListener request = new BackHintListener();
                request.setGroupId(group.groupId);
                request.setChannelId(group.channelId);
                request.setStatus(0);
                HttpSettings.send(request, response);
            }

            @Override
            public void success(Object input) {
                // A request that went through but was refused keeps the user in the meeting and
                // shows the server's error.
                if (!response.isSuccess()) {
                    Toast.makeText(activity, response.getError(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only after the server accepted: sends the quit with the organizer's id, then
                // leaves the channel and closes the screen.
                agora().quitMeeting(CurrentUser.get().getIdByCallOrganizer(agora().getOrganizer()));
                agora().channelLeave();
                activity.finish();
            }

            @Override
            public void fail(Object input, AbsException exception) {
                // A failed request also leaves the meeting running.
                Toast.makeText(activity, exception.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @com.g.a.k
    public void onLoginEvent(LoginEvent event) {
        // A successful login while already joined changes nothing.
        if (event.getType() == LoginEvent.TYPE_SUCCESS && !agora().isJoin()) {
            join();
        } else if (event.getType() == LoginEvent.TYPE_FAILED) {
            // Shows the failure with its error code and stays on the screen.
            stateView.setText(activity.getString(R.string.agora_join_failed, event.getEcode()));
        }
    }

    @com.g.a.k
    public void onJoinEvent(JoinEvent event) {
        switch (event.getType()) {
            case JoinEvent.TYPE_JOINED:
                onJoined();
                break;
            case JoinEvent.TYPE_JOIN_FAILED:
                stateView.setText(activity.getString(R.string.agora_join_failed, event.getEcode()));
                break;
            case JoinEvent.TYPE_LEAVED:
                // Stops the timer before closing, so its ticks no longer update the view.
                timerView.stop();
                activity.finish();
                break;
            // Any other join event type only redraws the member rows.
            default:
                refreshMembers();
        }
    }

    @com.g.a.k
    public void onMediaEvent(MediaEvent event) {
        if (event.getType() == MediaEvent.TYPE_SPEAKERS) {
            showSpeakers(event.getSpeakers());
        } else if (event.getType() == MediaEvent.TYPE_MUTE) {
            refreshMembers();
        }
    }

    @com.g.a.k
    public void onMessageEvent(MessageEvent event) {
        // Events without a message, or arriving while the group is unknown, are ignored.
        if (event.getAm() == null || group == null) {
            return;
        }
        // Only a quit from this group's organizer closes the screen.
        if (event.isQuit(group.mCallOrganizer)) {
            Toast.makeText(activity, R.string.agora_meeting_ended, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (event.isDisableMic(group.mCallOrganizer) || "muteself".equals(event.getAm().getContent())
                || "unmuteself".equals(event.getAm().getContent())) {
            // Both the organizer disabling a mic and a member's self mute or unmute change the
            // buttons and the muted marks.
            refreshButtons();
            refreshMembers();
        }
    }

    public void onResume() {
        // Redraws only once in the channel; before that the join handlers do the drawing.
        if (group != null && agora().isJoin()) {
            refreshMembers();
            refreshButtons();
        }
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onAttachedToWindow() {
    }

    /** The group is gone, and its meeting with it. */
    public void onGroupDissolved() {
        agora().channelLeave();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        // Unregisters so the bus no longer calls into this holder, and stops the timer's ticks.
        EventBus.unregister(this);
        timerView.stop();
    }
}
