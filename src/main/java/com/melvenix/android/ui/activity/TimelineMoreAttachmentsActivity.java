/*
 * Reads the parcelable list under the "attachment" extra, takes each attachment's file name and
 * shows the names in a one-line-per-row list view built in code, with no layout file.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.domain.Attachment2;

import java.util.ArrayList;
import java.util.List;

/** Lists the files sent with a post or a message ("attachment"), by name. */
public class TimelineMoreAttachmentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Attachment2> attachments = getIntent().getParcelableArrayListExtra("attachment");
        List<String> names = new ArrayList<String>();
        // Without the extra the list is null, and the screen shows an empty list instead of
        // failing.
        if (attachments != null) {
            for (Attachment2 attachment : attachments) {
                names.add(attachment.getFileName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
