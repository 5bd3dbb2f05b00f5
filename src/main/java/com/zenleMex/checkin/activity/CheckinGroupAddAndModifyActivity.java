/*
 * Holds a group name and start and end times, each changed by tapping it to open a 24-hour picker.
 * The title bar's right button sends saveGroup with the name and both times as their text. Only a
 * successful request sets RESULT_OK and finishes; a failure shows the server's message and leaves
 * the form open for another try.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * A fixed-shift attendance group's form: its name and working hours, saved to the server. The
 * caller gets RESULT_OK with the group's name under "groupName".
 */
public class CheckinGroupAddAndModifyActivity extends SwipeBackActivity2 implements View.OnClickListener {

    private EditText nameEdit;
    private TextView startText;
    private TextView endText;

    public static void launchForResult(Activity activity, String fromWhere, int requestCode) {
        Intent intent = new Intent(activity, CheckinGroupAddAndModifyActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkin_group_edit);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        startText = (TextView) findViewById(R.id.tv_group_start);
        endText = (TextView) findViewById(R.id.tv_group_end);
        // The time fields open pickers through the same onClick the save button uses.
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.checkin_group_add);
        mTitleBar.setRightBtnText(getString(R.string.save));
        // In onClick, any view that is not one of the two time fields is taken as the save button.
        mTitleBar.setTopRightClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == startText || v == endText) {
            final TextView field = (TextView) v;
            // The field must already hold text of the form hour:minute, such as "09:30", which
            // seeds the picker with 9 and 30; other text makes parseInt throw.
            String[] time = field.getText().toString().split(":");
            // %02d pads both parts, so 9 and 5 become "09:05", keeping the form the next split
            // reads and the request sends.
            new TimePickerDialog(this, (picker, hour, minute) ->
                    field.setText(String.format("%02d:%02d", hour, minute)),
                    Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
        } else {
            save();
        }
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty and is not sent.
        final String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show(this, getString(R.string.checkin_group_name_empty));
            return;
        }
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.saveGroup(name, startText.getText().toString(),
                        endText.getText().toString()), this, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The caller receives the trimmed name that was sent to the server.
                        setResult(RESULT_OK, new Intent().putExtra("groupName", name));
                        finish();
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        ToastUtils.show(CheckinGroupAddAndModifyActivity.this, error.getErrorMessage());
                    }
                });
    }
}
