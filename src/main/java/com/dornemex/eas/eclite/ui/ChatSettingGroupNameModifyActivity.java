/*
 * Lets the user edit a group name. onCreate fills the text box from the "groupname" extra. The
 * title bar's save button calls save, which trims the text. An empty name gets a warning; any
 * other name goes back to the caller under the same "groupname" key with RESULT_OK.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Edits a group's name ("groupname"); saving hands the new name back.
 */
public class ChatSettingGroupNameModifyActivity extends SwipeBackActivity {

    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_name_modify);
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        nameEdit.setText(getIntent().getStringExtra("groupname"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_name));
        mTitleBar.setRightBtnText(getString(R.string.title_save));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    final void save() {
        String name = nameEdit.getText().toString().trim();
        // The check runs after trim, so a name made only of spaces is refused too and the screen
        // stays open.
        if (name.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.group_name_empty));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("groupname", name));
        finish();
    }
}
