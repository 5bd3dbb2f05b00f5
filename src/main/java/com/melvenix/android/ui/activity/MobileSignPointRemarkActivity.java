/*
 * Edits a check point remark and returns it from each of three exits: the left title button, the
 * right title button and the back key. Each one puts the current text under signremarkkey with
 * RESULT_OK and finishes. loadRemark fills the editor from the signremarkkeyvalue extra when that
 * value is non-empty.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

/**
 * 签到地点添加备注
 */
public class MobileSignPointRemarkActivity extends SwipeBackActivity {

	EditText remarkEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mobilepoint_addremark);
		initViews();
		loadRemark();
		initCallbacks();
	}

	private void loadRemark() {
		// Requires extras on the launching intent; a missing or empty value leaves the editor
		// blank.
		String remarkKey = this.getIntent().getExtras().getString("signremarkkeyvalue");
		if (!StringUtils.isEmpty(remarkKey)) {
			remarkEdit.setText(remarkKey);
		}
	}

	private void initViews() {
		remarkEdit = (EditText) findViewById(R.id.checkpoint_remark);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.remarks_name));
		mTitleBar.setRightBtnText(getResources().getString(R.string.sure));
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("signremarkkey", remarkEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("signremarkkey", remarkEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Acting only on the first down event keeps key repeats and the up event from
			// finishing again; the event still goes on to the base dispatch afterwards.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Intent data = new Intent();
				data.putExtra("signremarkkey", remarkEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	private void initCallbacks() {
		// Swipe-back handling is handed to RemarkSwipeListener.
		getSwipeBackLayout().addSwipeListener(new RemarkSwipeListener(this));
	}
}
