package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.message.OrgResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.SelectionCache;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people out of a given set: a list ("intent_original_datas"), an organisation level as
 * JSON (its heads and people; only those in no department when "PersonDetail_Json" is
 * "noassigned_personnel"), a JSON list of people, or else a label's members (SelectionCache).
 * The selection so far comes from SelectionCache and goes back there, with RESULT_OK and
 * "intent_is_confirm_to_end" when picking ends the whole flow.
 */
public class CollectionContactActivity extends SwipeBackActivity {

    public static CollectionContactActivity instance;
    /** The picker on screen, which a forward dialog confirms through forwardSelected. */
    public static CollectionContactActivity currentInstance;

    ListView listView;
    final List<Person> people = new ArrayList<>();
    private List<Person> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        instance = this;
        currentInstance = this;
        selected = SelectionCache.getInstance().getSelectedPersons();
        people.addAll(readPeople(getIntent()));
        listView = (ListView) findViewById(R.id.person_list);
        boolean multiple = getIntent().getBooleanExtra("is_multiple_choice", true);
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        List<String> names = new ArrayList<>();
        for (Person p : people) {
            names.add(p.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < people.size(); i++) {
            listView.setItemChecked(i, selected.contains(people.get(i)));
        }
    }

    /** The people to pick from, as the intent gives them; the signed-in user left out. */
    static List<Person> readPeople(Intent intent) {
        Object data = intent.getExtras() == null ? null : intent.getExtras().get("intent_original_datas");
        List<Person> list = new ArrayList<>();
        if (data instanceof List) {
            list.addAll((List<Person>) data);
        } else if (data instanceof String) {
            String json = ((String) data).trim();
            try {
                if (json.startsWith("[")) {
                    list.addAll(OrgResponse.readPersons(new JSONArray(json)));
                } else {
                    OrgDetail level = new OrgDetail();
                    level.decodeOrg(new JSONObject(json));
                    if (!"noassigned_personnel".equals(intent.getStringExtra("PersonDetail_Json"))) {
                        list.addAll(level.getChildPersons());
                    }
                    list.addAll(level.getPersons());
                }
            } catch (Exception e) {
                list.clear();
            }
        } else {
            list.addAll(SelectionCache.getInstance().getLabelPersons());
        }
        Person me = new Person();
        me.id = CurrentUser.get().id;
        list.remove(me);
        return list;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String org = getIntent().getStringExtra("intent_org_name");
        String title = TextUtils.isEmpty(org) ? getIntent().getStringExtra("intent_is_from_what") : org;
        mTitleBar.setTopTitle(title == null ? "" : title);
        mTitleBar.setRightBtnText(getString(R.string.do_finish));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected(getIntent().getBooleanExtra("intent_is_confirm_to_share", false));
            }
        });
    }

    /** Ends the flow with the people picked (the forward dialog's confirm). */
    public void forwardSelected() {
        returnSelected(true);
    }

    /** The selection so far, with this list's people as ticked here, goes back to the caller. */
    final void returnSelected(boolean confirmToEnd) {
        List<Person> result = new ArrayList<>(selected);
        result.removeAll(people);
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < people.size(); i++) {
            if (checked != null && checked.get(i)) {
                result.add(people.get(i));
            }
        }
        SelectionCache.getInstance().setSelectedPersons(result);
        SelectionCache.getInstance().setResultPersons(result);
        setResult(RESULT_OK, new Intent().putExtra("intent_is_confirm_to_end", confirmToEnd));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
    }
}
