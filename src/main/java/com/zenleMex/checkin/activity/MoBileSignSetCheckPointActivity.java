/*
 * Edits one check point and saves or deletes it on the server. start puts the mode, the point and
 * the caller's point list into the intent; onCreate reads back the mode and point, using an empty
 * point when none is given, and shows its fields. Each field opens its own picker for a result,
 * and onActivityResult copies the answer into checkPoint and redraws. Save and delete send a
 * request whose DoneListener either hands the outcome back to the caller and finishes, or shows
 * the server's message and keeps the form open.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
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
import com.melvenix.android.ui.activity.MobileSignPointBoundActivity;
import com.melvenix.android.ui.activity.MobileSignPointRemarkActivity;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.zenleMex.checkin.model.CheckPointInfoList;

import java.io.Serializable;
import java.util.List;

/**
 * A check point's form: its name, the place picked on the map, its sign-in range and the remark
 * members see, saved to the server ("fromAdd" adds it, "fromEdit" saves over it and may delete
 * it). The caller gets result 40 with the outcome (37 saved, 36 deleted) under
 * SUCCESS_SETCHECKPOINT_RESULTCODE_KEY and the point under "setcheckpointinfokey".
 */
public class MoBileSignSetCheckPointActivity extends SwipeBackActivity2 implements View.OnClickListener {

    public static final String SUCCESS_SETCHECKPOINT_RESULTCODE_KEY = "success_setcheckpoint_resultcode";
    public static final String setCheckPointBoundResultKey = "setcheckpointboundresult";
    public static final String setCheckPointBoundResultPositionKey = "setcheckpointboundresultposition";
    static final int RESULT_DONE = 40;
    static final int SAVED = 37;
    static final int DELETED = 36;
    /**
     * Request codes for the three pickers; onActivityResult tells their answers apart by these
     * values.
     */
    static final int REQUEST_MAP = 41;
    static final int REQUEST_BOUND = 42;
    static final int REQUEST_REMARK = 43;

    /**
     * Mode from the caller: only "fromEdit" shows the delete button, and any other value, null
     * included, hides it.
     */
    String fromWhere;
    /**
     * The point being edited; it is never null after onCreate, and every picker writes into it
     * before save sends it.
     */
    CheckPointInfo checkPoint;
    private EditText nameEdit;
    private TextView addressText;
    private TextView boundText;
    private TextView remarkText;

    public static void start(Activity activity, String fromWhere, CheckPointInfo checkPoint,
                             List<CheckPointInfoList> pointList, int requestCode) {
        Intent intent = new Intent(activity, MoBileSignSetCheckPointActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("setcheckpointinfokey", checkPoint);
        // The cast throws unless the caller's list implementation is Serializable.
        intent.putExtra("SIGN_POINT_LIST_INFOKEY", (Serializable) pointList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getIntent().getStringExtra("fromWhere");
        checkPoint = (CheckPointInfo) getIntent().getSerializableExtra("setcheckpointinfokey");
        // Without a point from the caller a blank one is used, so the fields below read default
        // values instead of failing on null.
        if (checkPoint == null) {
            checkPoint = new CheckPointInfo();
        }
        setContentView(R.layout.act_mobilesign_setcheckpoint);
        nameEdit = (EditText) findViewById(R.id.et_setpoint_name);
        addressText = (TextView) findViewById(R.id.tv_setpoint_address);
        boundText = (TextView) findViewById(R.id.tv_setpoint_bound);
        remarkText = (TextView) findViewById(R.id.tv_setpoint_remark);
        View deleteButton = findViewById(R.id.btn_setpoint_delete);
        deleteButton.setVisibility("fromEdit".equals(fromWhere) ? View.VISIBLE : View.GONE);
        addressText.setOnClickListener(this);
        boundText.setOnClickListener(this);
        remarkText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameEdit.setText(checkPoint.positionName);
        showPoint();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.sign_set_point);
        mTitleBar.setRightBtnText(getString(R.string.save));
        mTitleBar.setTopRightClickListener(this);
    }

    /**
     * Range label in metres, with 300 when no range is set: offset 0 gives "300" followed by the
     * meter string, and offset 150 gives "150" followed by that string.
     */
    final String boundLabel() {
        return (checkPoint.offset > 0 ? checkPoint.offset : 300) + getString(R.string.meter);
    }

    private void showPoint() {
        addressText.setText(checkPoint.address);
        boundText.setText(boundLabel());
        remarkText.setText(checkPoint.positionNameRemark);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setpoint_address) {
            // The map screen is always opened in "fromEdit" mode with the current range and point,
            // whatever mode this form is in.
            MobileSetCheckPointMapActivity.startWithCheckPoint(this, "fromEdit", checkPoint.offset,
                    checkPoint, REQUEST_MAP);
        } else if (id == R.id.tv_setpoint_bound) {
            // The bound screen gets the label text as its preset value, not the number.
            startActivityForResult(new Intent(this, MobileSignPointBoundActivity.class)
                    .putExtra("preboundsvalue", boundLabel()), REQUEST_BOUND);
        } else if (id == R.id.tv_setpoint_remark) {
            startActivityForResult(new Intent(this, MobileSignPointRemarkActivity.class)
                    .putExtra("signremarkkeyvalue", checkPoint.positionNameRemark), REQUEST_REMARK);
        } else if (id == R.id.btn_setpoint_delete) {
            delete();
        } else {
            // The only other view this listener is set on is the title bar's save button, so
            // anything else saves.
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the point unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MAP) {
            CheckPointInfo picked = (CheckPointInfo) data.getSerializableExtra("setcheckpointinfokey");
            if (picked != null) {
                // Only the place fields come from the map's point; its name fills the name box
                // only when that box is blank, so a typed name is kept.
                checkPoint.address = picked.address;
                checkPoint.lat = picked.lat;
                checkPoint.lng = picked.lng;
                if (StringUtils.isBlank(nameEdit.getText().toString())) {
                    nameEdit.setText(picked.positionName);
                }
            }
        } else if (requestCode == REQUEST_BOUND) {
            // The range screen lists 100 to 300 metres in steps of 50.
            checkPoint.offset = 100 + 50 * data.getIntExtra(setCheckPointBoundResultPositionKey, 4);
        } else if (requestCode == REQUEST_REMARK) {
            // A missing extra gives null, which clears the remark.
            checkPoint.positionNameRemark = data.getStringExtra("signremarkkey");
        }
        // Redraws after every handled answer so the labels match checkPoint.
        showPoint();
    }

    /**
     * Checks that a trimmed name and an address are present, showing a toast and sending nothing
     * if either is missing. It then stores the name, falls back to 300 metres when no range was
     * set, and sends the point behind a loading message that DoneListener closes.
     */
    final void save() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.show(this, getString(R.string.checkin_point_name_empty));
            return;
        }
        if (StringUtils.isBlank(checkPoint.address)) {
            ToastUtils.show(this, getString(R.string.checkin_point_address_empty));
            return;
        }
        checkPoint.positionName = name;
        if (checkPoint.offset <= 0) {
            checkPoint.offset = 300;
        }
        LoadingHelper.getInstance().showLoadingMessage(this, getString(R.string.checkin_saving));
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.savePoint(checkPoint), this, new DoneListener(SAVED));
    }

    /**
     * Sends only the point's id; the loading message reuses the saving text.
     */
    final void delete() {
        LoadingHelper.getInstance().showLoadingMessage(this, getString(R.string.checkin_saving));
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.deletePoint(checkPoint.id), this, new DoneListener(DELETED));
    }

    /** Hands the saved or deleted point back to the caller, or shows why the server refused. */
    class DoneListener implements RequestListener {
        /**
         * Either SAVED or DELETED, passed back unchanged so the caller knows which request
         * finished.
         */
        private final int outcome;

        DoneListener(int outcome) {
            this.outcome = outcome;
        }

        @Override
        public void onSuccess(Object result) {
            LoadingHelper.getInstance().dismiss();
            Intent data = new Intent();
            data.putExtra(SUCCESS_SETCHECKPOINT_RESULTCODE_KEY, outcome);
            // A CheckPointInfo returned by the server is preferred over the local copy; any other
            // result, null included, hands back the point as edited here.
            data.putExtra("setcheckpointinfokey", result instanceof CheckPointInfo ? (CheckPointInfo) result : checkPoint);
            // The result code is RESULT_DONE, not RESULT_OK, so the caller has to check for 40.
            setResult(RESULT_DONE, data);
            finish();
        }

        @Override
        public void onFailure(NetworkError error) {
            // The form stays open with its edits, so the user can try again.
            LoadingHelper.getInstance().dismiss();
            ToastUtils.show(MoBileSignSetCheckPointActivity.this, error.getErrorMessage());
        }
    }
}
