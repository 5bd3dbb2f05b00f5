/*
 * Shows, edits and schedules the user's check-in reminders. On start it loads reminders from a
 * local ReminderDao, or asks the server when none are stored locally. Every add, edit and delete
 * is also sent to the server through syncReminder with type 0, 1 or 2. reminderList is shared with
 * the adapter, and refreshList re-sorts it, redraws it, and keeps a repeating broadcast alarm to
 * CheckinRemindReceiver only while some enabled reminder has repeat days. Times are picked in a
 * TimePickerDialog, and repeat days in MobileSignRepeatActivity, whose result comes back through
 * onActivityResult.
 */
package com.zenleMex.checkin.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.dao.CheckinRemindSettings;
import com.zenleMex.checkin.dao.ReminderDao;
import com.zenleMex.checkin.model.RemindInfo;
import com.zenleMex.checkin.model.RemindRecord;
import com.zenleMex.checkin.receiver.CheckinRemindReceiver;
import com.melvenix.android.request.GetRemindRequest;
import com.melvenix.android.request.SetRemindRequest;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MobileSignReminderActivity extends SwipeBackActivity2 {

    private ListView listView;
    SignReminderAdapter adapter;
    private TextView addRemindText;
    private LinearLayout noRemindLayout;

    /**
     * Backing list for the screen. The adapter keeps this same list object, so every add, remove
     * or sort here is what the ListView shows after notifyDataSetChanged.
     */
    List<RemindInfo> reminderList = new ArrayList<RemindInfo>();

    Handler handler = new ReminderHandler(this);

    /**
     * Both are set in loadReminders and used by scheduleAlarm and cancelAlarm. refreshList must
     * not run before loadReminders, or alarmManager is still null.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * Operation codes passed to syncReminder and sent as the request's type: 0 for add, 1 for
     * edit, 2 for delete.
     */
    private final int TYPE_ADD = 0;
    private final int TYPE_EDIT = 1;
    private final int TYPE_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_sing_reminder);
        initActionBar(this);
        // Order matters here. Views must exist before listeners and the adapter are attached, and
        // the adapter must be set before loadReminders, whose refreshList calls
        // notifyDataSetChanged.
        initViews();
        setListeners();
        initAdapter();
        loadReminders();

    }

    private void initViews() {
        listView = ((ListView) findViewById(R.id.list_signremind));
        addRemindText = (TextView) findViewById(R.id.tv_addRemindInfo);
        noRemindLayout = (LinearLayout) findViewById(R.id.layout_noSignRemindInfo);
    }

    private void initAdapter() {
        adapter = new SignReminderAdapter(reminderList);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        addRemindText.setOnClickListener(new AddReminderClickListener(this));
    }

    /**
     * Local records win. If the DAO returns any, they are shown and each is sent to the server
     * again as an add. Only when it returns null or empty is the server asked instead.
     */
    private void loadReminders() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The same broadcast PendingIntent, with request code 0 and no extras, is used both to set
        // and to cancel the alarm, which is what lets cancelAlarm remove an earlier schedule.
        alarmIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, CheckinRemindReceiver.class), 0);
        ReminderDao dao = new ReminderDao("");
        List<RemindRecord> recordList = dao.getAll();
        List<RemindInfo> infoList = new ArrayList<RemindInfo>();

        if (recordList == null || recordList.isEmpty()) {
            // 本地没有数据时从服务器获取
            dao.close();
            fetchRemoteReminders();
        } else {
            convertRecords(recordList, infoList);
            dao.close();
            reminderList.addAll(infoList);
            refreshList();
        }

    }

    /**
     * Copies only the time, the on/off flag and the week mask of each record into a new
     * RemindInfo, appends it to infoList and sends it to the server as an add. No id is copied.
     */
    private void convertRecords(List<RemindRecord> recordList, List<RemindInfo> infoList) {
        for (RemindRecord record : recordList) {
            RemindInfo info = new RemindInfo();
            info.setRemindTime(record.getRemindTime());
            info.setRemind(record.isRemind());
            info.setRemindWeekDate(record.getWeekDays());
            infoList.add(info);
            syncReminder(info, TYPE_ADD);
        }
    }

    /**
     * Builds two switched-off reminders at 08:30 and 17:30, both with week mask 62, the value the
     * repeat editor shows as Monday to Friday. Each is sent as an add and then shown. Because both
     * are off, refreshList cancels the alarm unless another enabled reminder with repeat days is
     * already listed.
     */
    final void addDefaultReminders() {
        List<RemindInfo> defaultInfoList = new ArrayList<RemindInfo>();
        RemindInfo signInInfo = new RemindInfo();
        signInInfo.setRemind(false);
        signInInfo.setRemindTime("08:30");
        signInInfo.setRemindWeekDate(62);
        defaultInfoList.add(signInInfo);
        syncReminder(signInInfo, TYPE_ADD);
        RemindInfo signOutInfo = new RemindInfo();
        signOutInfo.setRemind(false);
        signOutInfo.setRemindTime("17:30");
        signOutInfo.setRemindWeekDate(62);
        defaultInfoList.add(signOutInfo);
        syncReminder(signOutInfo, TYPE_ADD);
        reminderList.addAll(defaultInfoList);
        refreshList();
    }

    /**
     * Single place that re-sorts, redraws and re-arms the alarm after a change, so each change to
     * reminderList should be followed by it. An empty list also forces the adapter out of delete
     * mode and shows the empty-state layout.
     */
    final void refreshList() {
        if (reminderList != null && !reminderList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            noRemindLayout.setVisibility(View.GONE);
            sortByTime(reminderList);
            adapter.notifyDataSetChanged();

            if (hasEnabledRepeat()) {
                scheduleAlarm();
            } else {
                cancelAlarm();
            }
        } else {
            adapter.setEditMode(false);
            listView.setVisibility(View.GONE);
            noRemindLayout.setVisibility(View.VISIBLE);
            cancelAlarm();
        }
    }

    // 展示时间选择器
    void showTimePicker(RemindInfo info, boolean isNew) {
        // 若处于删除模式，需离开
        if (adapter.editMode) {
            // Leaving delete mode first redraws the rows with their normal controls before the
            // dialog opens.
            adapter.setEditMode(false);
            refreshList();
        }

        // A null info means a new reminder, so the picker starts at the current time. Otherwise
        // the stored time is parsed instead.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (info != null) {
            String remindTime = info.getRemindTime();
            // Expects remindTime to contain a colon. For "08:30", beforeMark "08" loses its
            // leading zero to become "8" and afterMark stays "30", giving hour 8 and minute 30.
            int mark = remindTime.indexOf(":");
            String beforeMark = remindTime.substring(0, mark);
            String afterMark = remindTime.substring(mark + 1);
            String hourStr = beforeMark.startsWith("0") ? beforeMark.substring(1) : beforeMark;
            String minuteStr = afterMark.startsWith("0") ? afterMark.substring(1) : afterMark;
            hour = Integer.parseInt(hourStr);
            minute = Integer.parseInt(minuteStr);

        }
        // 24-hour picker. The chosen time goes to TimeSetListener, which also receives isNew and
        // the original info.
        Dialog dialog = new TimePickerDialog(this, new TimeSetListener(this,
                isNew, info), hour, minute, true);
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }

    /**
     * List.remove(Object) drops the first entry equal to info. The screen and the alarm are
     * updated before the delete is sent to the server.
     */
    final void removeReminder(RemindInfo info) {
        reminderList.remove(info);
        refreshList();
        syncReminder(info, TYPE_DELETE);
    }

    /**
     * Zero-pads both parts to two digits, so (9, 5) gives "09:05" and (17, 30) gives "17:30".
     */
    final String formatTime(int hour, int minute) {
        String hourStr = (hour < 10 ? "0" + hour : String.valueOf(hour));
        String minuteStr = (minute < 10 ? "0" + minute : String.valueOf(minute));
        return hourStr + ":" + minuteStr;
    }

    private void sortByTime(List<RemindInfo> reminderList) {
        // Sorts in place, which also reorders the list the adapter holds.
        Collections.sort(reminderList, new ReminderTimeComparator(this));
    }

    // 设置重复日期
    void openRepeatEditor(RemindInfo info, int code) {
        // The reminder travels under "signRemindNewInfo", which MobileSignRepeatActivity reads on
        // start. code becomes the request code checked in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, MobileSignRepeatActivity.class);
        intent.putExtra("signRemindNewInfo", info);
        startActivityForResultWithAnim(intent, code, R.anim.bottom_to_top_in, R.anim.bottom_to_top_out);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setTopTitle(R.string.checkin_sign_reminder_title);
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_white_btn_create);
        mTitleBar.setTopRightClickListener(new TopRightClickListener(this));
        mTitleBar.setTopLeftClickListener(new TopLeftClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results that carry a RemindInfo under "signReminderresultInfo". With
        // request 1123 and result 1122, the reminder is appended and synced as an add.
        if (data != null) {
            RemindInfo remindInfo = (RemindInfo) data
                    .getSerializableExtra("signReminderresultInfo");
            if (remindInfo != null) {
                if (requestCode == 1123 && resultCode == 1122) {
                    reminderList.add(remindInfo);
                    syncReminder(remindInfo, TYPE_ADD);
                } else if (requestCode == 1122 && resultCode == 1122) {
                    // With request and result both 1122, the entry with the same id is replaced.
                    // Remove followed by add at index i keeps the size and positions unchanged, so
                    // the loop can go on safely. The returned reminder needs a non-null id for
                    // this comparison.
                    for (int i = 0; i < reminderList.size(); i++) {
                        if (remindInfo.getId().equals(reminderList.get(i).getId())) {
                            reminderList.remove(i);
                            reminderList.add(i, remindInfo);
                        }
                    }
                    syncReminder(remindInfo, TYPE_EDIT);
                }
                // Runs for any request code once a RemindInfo has come back, so the list is
                // re-sorted and the alarm re-armed.
                refreshList();
            }
        }
    }

    /**
     * Asks before deleting. The OK listener receives info and the cancel listener does not.
     */
    final void confirmDelete(final RemindInfo info) {
        ConfirmDialogHelper.showConfirmDialog(this, getString(R.string.checkin_sign_reminder_delete_dialog_title),
                getString(R.string.checkin_sign_reminder_delete_dialog_msg),
                ResourceUtils.getString(R.string.cancel),
                new DeleteCancelListener(this),
                ResourceUtils.getString(R.string.btn_dialog_ok),
                new DeleteConfirmListener(this, info),
                true, true);
    }

    /**
     * Returns true as soon as one reminder is switched on and has a non-zero week mask. For
     * example, an enabled reminder with mask 0 plus a disabled one with mask 62 gives false, so no
     * alarm is kept.
     */
    private boolean hasEnabledRepeat() {
        boolean enableRepeat = false;
        for (int i = 0; i < reminderList.size(); i++) {
            // 查找已开启且设置了重复日期的提醒
            RemindInfo info = reminderList.get(i);
            if (info.isRemind()) {
                if (info.getRemindWeekDate() != 0) {
                    enableRepeat = true;
                    break;
                }
            }
        }
        return enableRepeat;
    }

    // 设置定时
    private void scheduleAlarm() {
        Calendar calendar = Calendar.getInstance();
        // Rounds up to the start of the next minute. At 10:15:42 it adds 18 seconds to reach
        // 10:16:00, while the milliseconds are left as they were.
        calendar.add(Calendar.SECOND, 60 - calendar.get(Calendar.SECOND));

        // 保证不会重复设置
        cancelAlarm();
        // 从下一个整分钟开始，每分钟触发一次
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60 * 1000,
                alarmIntent);
    }

    private void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
    }


    /**
     * Renders reminderList rows. editMode switches every row between its normal controls and a
     * delete icon, so changing it needs a later redraw to take effect.
     */
    class SignReminderAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<RemindInfo> list;
        boolean editMode;

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * Keeps the given list object itself, not a copy.
         */
        public SignReminderAdapter(List<RemindInfo> list) {
            super();
            mInflater = LayoutInflater.from(MobileSignReminderActivity.this);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change when the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated only when none is offered, and its
            // ViewHolder is stored as the row's tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.signreminder_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindItem(holder, list.get(position));
            return convertView;
        }

        /**
         * Every visible part and every listener is set again on each bind, in both edit-mode
         * branches, because a recycled row may still show the state of the reminder it held
         * before.
         */
        public void bindItem(final ViewHolder holder, final RemindInfo info) {

            // 删除状态
            if (editMode) {
                holder.switchIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.topRow.setEnabled(false);
                holder.bottomRow.setEnabled(false);
            } else {
                // 正常状态
                holder.deleteIcon.setVisibility(View.GONE);
                holder.switchIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.topRow.setEnabled(true);
                holder.bottomRow.setEnabled(true);
            }

            holder.remindTimeText.setText(info.getRemindTime());

            // An empty week-mark string shows the "never" text instead.
            if (StringUtils.isEmpty(info.getWeekMarks())) {
                holder.weekMarkText.setText(getResources().getString(R.string.never));
            } else {
                holder.weekMarkText.setText(info.getWeekMarks());
            }
            if (info.isRemind()) {
                // 开启当前闹钟提醒
                holder.switchIcon.setBackgroundResource(R.drawable.check_on);
            } else {
                // 关闭当前闹钟提醒
                holder.switchIcon.setBackgroundResource(R.drawable.check_off);
            }
            holder.switchIcon.setOnClickListener(new SwitchClickListener(this, info));

            holder.topRow.setOnClickListener(new TimeClickListener(this, info));

            holder.bottomRow.setOnClickListener(new RepeatClickListener(this, info));

            holder.topRow.setOnLongClickListener(new TimeLongClickListener(this));

            holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, info));

            holder.bottomRow.setOnLongClickListener(new RepeatLongClickListener(this));

            holder.lineIcon.setOnLongClickListener(new ItemLongClickListener(this));

        }

        public class ViewHolder {
            ImageView switchIcon;
            ImageView deleteIcon;
            RelativeLayout topRow;
            RelativeLayout bottomRow;
            TextView remindTimeText;
            TextView weekMarkText;
            ImageView lineIcon;
            ImageView arrowIcon;

            public ViewHolder(View view) {
                remindTimeText = ((TextView) view
                        .findViewById(R.id.tv_remindtime));
                weekMarkText = ((TextView) view
                        .findViewById(R.id.tv_weekmark));
                switchIcon = (ImageView) view
                        .findViewById(R.id.switch_signremid);
                deleteIcon = (ImageView) view.findViewById(R.id.im_signremind_delete);
                topRow = (RelativeLayout) view
                        .findViewById(R.id.signreminer_top);
                bottomRow = (RelativeLayout) view
                        .findViewById(R.id.signreminer_bottom);
                arrowIcon = (ImageView) view.findViewById(R.id.im_signremind_arrow);
                lineIcon = (ImageView) view.findViewById(R.id.line_reminder);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode and closes the screen only when it is not in that mode.
        if(adapter.editMode) {
            adapter.setEditMode(false);
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the reminder's id, time, on/off flag and week mask along with the operation type. The
     * callback gets the same type and info. The local list is not changed here.
     */
    final void syncReminder(RemindInfo info, int type) {
        SetRemindRequest request = new SetRemindRequest();
        request.mInterfaceUrl = "/attendance/set/clockin_new_remind.json";
        request.setId(info.getId());
        request.setType(type);
        request.setRemind(info.isRemind());
        request.setRemindTime(info.getRemindTime());
        request.setRemindWeekDate(info.getRemindWeekDate());

        NetworkManager.getInstance().getRequestManager().sendRequest(request, this,
                new SyncReminderCallback(this, type, info));
    }

    private void fetchRemoteReminders() {
        GetRemindRequest request = new GetRemindRequest();
        request.mInterfaceUrl = "/attendance/get/clockin_new_remind.json";

        NetworkManager.getInstance().getRequestManager().sendRequest(request, this, new FetchReminderCallback(this));
    }

    /**
     * Appends rather than replaces, so calling it on a list that already holds entries adds to
     * them. The list passed in is then stored through CheckinRemindSettings.
     */
    final void saveReminders(List<RemindInfo> infoList) {
        reminderList.addAll(infoList);
        refreshList();
        CheckinRemindSettings.getInstance().saveAll(infoList);
    }
}
